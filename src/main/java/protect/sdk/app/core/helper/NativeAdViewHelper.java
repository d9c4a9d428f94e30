/*
 * One shared instance is handed to zkgten as its listener; onLoaded sets a flag that isReady then
 * reports. The flag starts false and nothing here sets it back, so once ready it stays ready.
 * setLogEnabled passes its argument straight to AppHolder.
 */
package protect.sdk.app.core.helper;

import android.content.SharedPreferences;

import com.quarotor.zkgten;

import app.ad.sdk.core.internal.runtime.AppHolder;

/** Tells whether the native library is loaded: it reports so through zkgten's listener once it is. */
public final class NativeAdViewHelper implements zkgten.NativeListener {
    private static final NativeAdViewHelper INSTANCE = new NativeAdViewHelper();

    /**
     * Volatile so that a flag set on the callback's thread is seen by callers on other threads.
     */
    private volatile boolean ready;

    private NativeAdViewHelper() {
    }

    public static NativeAdViewHelper getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }

    /** No local settings are kept either: none. */
    public SharedPreferences getConfig() {
        return null;
    }

    /** The helpers' debug logging (the device-info panel's debug mode turns it on). */
    public void setLogEnabled(boolean enabled) {
        AppHolder.setLoggingEnabled(enabled);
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
