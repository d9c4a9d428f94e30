/*
 * Keeps a lazily created singleton with a request timeout and a key, and forwards init and result
 * calls to the GameSdkDelegate held in SdkRegistry.gameSdk. initSdk initializes the delegate and
 * then issues a request using the timeout. notifyCallback does nothing without a delegate, and
 * initSdk only logs, so the delegate must be registered before either is called.
 */
package app.sdk.bridge;

import android.content.Context;

import app.common.util.text.codec.BaseSdk;
import app.common.util.text.codec.StringDecoder2;
import app.sdk.core.base.service.SdkRegistry;
import app.sdk.core.base.service.api.GameSdkDelegate;
import app.sdk.core.base.service.callback.ResultCallback;
import app.sdk.core.util.log.Logger2;

public class SdkConfig {
    public int timeout;
    public String key;
    public static SdkConfig instance;

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public SdkConfig() {
        StringDecoder2.decode(new byte[]{}, 153);
        // The default timeout of 100 is passed unchanged to the delegate's request, and its unit
        // is decided there.
        this.timeout = 100;
        this.key = null;
    }

    public void notifyCallback(boolean status, String message) {
        GameSdkDelegate delegate = SdkRegistry.gameSdk;
        if (delegate != null) {
            // With no registered delegate, the status and message are dropped silently.
            delegate.notifyResult(status, message);
        }
    }

    public void initSdk(Context context, String value) {
        GameSdkDelegate delegate = SdkRegistry.gameSdk;
        if (delegate != null) {
            delegate.init(context, value);
            // The request reads the timeout field at call time, so changing timeout after initSdk
            // does not affect a request already made.
            SdkRegistry.gameSdk.request(timeout, new ResultCallback() {});
        } else {
            // no delegate registered
            Logger2.e(BaseSdk.decode(new byte[]{}, 175), BaseSdk.decode(new byte[]{}, 137));
        }
    }

    public String getKey() {
        return key;
    }

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {}
}
