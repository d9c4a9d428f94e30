/*
 * Lazily created singleton that relays a boolean to a single listener. setListener replaces any
 * earlier listener, and dispatch does nothing while none is set.
 */
package app.sdk.bridge;

import app.common.util.text.codec.StringDecoder2;

public class ToggleNotifier {
    public static ToggleNotifier instance;

    public OnChangeListener listener;
    public ToggleNotifier() {
        StringDecoder2.decode(new byte[]{}, 176);
        this.listener = null;
    }

    public static ToggleNotifier getInstance() {
        if (instance == null) {
            instance = new ToggleNotifier();
        }
        return instance;
    }

    public void setListener(ToggleNotifier.OnChangeListener listener) {
        this.listener = listener;
    }

    public void dispatch(boolean isActivate) {
        if (listener != null) {
            // isActivate becomes the listener's isStart argument unchanged.
            listener.onChange(isActivate);
        }
    }
    public interface OnChangeListener {
        void onChange(boolean isStart);
    }
}
