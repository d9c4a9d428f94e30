package protect.sdk.app.core.helper;

import android.content.SharedPreferences;

import com.quarotor.zkgten;

/** Tells whether the native library is loaded: it reports so through zkgten's listener once it is. */
public final class NativeAdViewHelper implements zkgten.NativeListener {
    private static final NativeAdViewHelper INSTANCE = new NativeAdViewHelper();

    private volatile boolean ready;

    private NativeAdViewHelper() {
    }

    public static NativeAdViewHelper getInstance() {
        return INSTANCE;
    }

    public static NativeAdViewHelper getInstance4() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }

    /** No remote settings are fetched in this program: none, which the callers read as "not set". */
    public SharedPreferences getRemoteConfig() {
        return null;
    }

    @Override
    public void onProgress(int identifier) {
    }

    @Override
    public void onLoaded() {
        ready = true;
    }
}
