package app.sdk.bridge;

import androidx.lifecycle.LifecycleObserver;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The game's façade: what the game activity asks of the program, each handed to the part that does it.
 */
public class SdkBridge implements LifecycleObserver {
    private static final SdkBridge INSTANCE = new SdkBridge();

    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    private int hideAdFlag;

    public interface ExitCallBack {
        void onExit();
    }

    public interface ResultCallback {
        void onResult(boolean success, String data);
    }

    public static SdkBridge getInstance() {
        return INSTANCE;
    }

    /** Keeps the launch's extras and deep-link query parameters for the game to read. */
    public synchronized void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }

    /** The launch's parameters as a JSON object. */
    public synchronized String getLaunchOption() {
        return new JSONObject(deeplinkParams).toString();
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int hideAdFlag) {
        this.hideAdFlag = hideAdFlag;
    }
}
