/*
 * Reads and writes the SDK's values in one private preferences file named "onetrack", fetched
 * again through AppContext's context on every call. Getters fall back to an empty string or 0 when
 * a key is missing. Setters use apply, so the in-memory value changes at once and the write to
 * disk happens in the background. The package-private string pair at the end serves IdManager's
 * instance id.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.xiaomi.onetrack.event.AppContext;

/** The SDK's own preferences: cloud config, credentials, timestamps, account. */
public class PreferenceUtil {
    private static final String FILE = "onetrack";

    private static SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getCloudConfig() {
        return prefs().getString("cloud_config", "");
    }

    public static void setCloudConfig(String value) {
        prefs().edit().putString("cloud_config", value).apply();
    }

    public static long getConfigExpireTime() {
        // Returns 0 when the key has never been written.
        return prefs().getLong("config_expire_time", 0L);
    }

    public static void setConfigExpireTime(long value) {
        prefs().edit().putLong("config_expire_time", value).apply();
    }

    public static void setConfigTag(String value) {
        prefs().edit().putString("config_tag", value).apply();
    }

    public static String getEncryptedConfig() {
        return prefs().getString("encrypted_config", "");
    }

    public static void setEncryptedConfig(String value) {
        prefs().edit().putString("encrypted_config", value).apply();
    }

    public static void setConfigUpdateTime(long value) {
        prefs().edit().putLong("config_update_time", value).apply();
    }

    public static void putLastEventTime(long value) {
        prefs().edit().putLong("last_event_time", value).apply();
    }

    public static String getAccount() {
        return prefs().getString("account", "");
    }

    public static String getAccountId() {
        return prefs().getString("account_id", "");
    }

    /** The screen's size in pixels, width x height. */
    public static String getScreenInfo() {
        // Read from the app resources' display metrics; e.g. 1080 wide by 2400 high gives
        // "1080x2400".
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Package-private for helpers here; a missing key reads as an empty string, which IdManager
     * takes as no id yet.
     */
    static String getString(String key) {
        return prefs().getString(key, "");
    }

    static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
