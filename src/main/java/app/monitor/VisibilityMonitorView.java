/*
 * The platform calls onWindowVisibilityChanged whenever the view's window is shown or hidden, and
 * onDetachedFromWindow when the view is removed. Both are mapped to the listener's two calls. With
 * no listener set, every callback does nothing.
 */
package app.monitor;

import android.view.View;
import android.view.ViewGroup;

/**
 * An empty child view added to an ad's container: it tells its listener when the container's window
 * is shown and when it is hidden or the view leaves it, so that exposure is checked only while it can be seen.
 */
public class VisibilityMonitorView extends View {
    public OnShownListener listener;

    /**
     * The parent only supplies the context. The view is not added to the parent here.
     */
    public VisibilityMonitorView(ViewGroup parent) {
        super(parent.getContext());
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        // Any state other than VISIBLE, INVISIBLE or GONE alike, counts as hidden. So the listener
        // can hear hidden twice, for example once on hide and again on detach.
        if (visibility == VISIBLE) {
            listener.onViewShown();
        } else {
            listener.onViewHidden();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onViewHidden();
        }
    }

    public interface OnShownListener {
        void onViewShown();

        void onViewHidden();
    }
}
