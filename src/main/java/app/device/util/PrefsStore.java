/*
 * Static pass-throughs to MMKV's default instance: each read returns the value stored under the
 * key, or the given default when the key is absent, and each write replaces that key's value. MMKV
 * must be initialised before the first call, because the instance is fetched on every call rather
 * than held in a field.
 */
package app.device.util;

import com.tencent.mmkv.MMKV;

/** The app's default key-value store (MMKV's default instance), read and written by key. */
public final class PrefsStore {

    /**
     * Fetched again on each call, so the class keeps no state of its own.
     */
    public static MMKV getMMKV() {
        return MMKV.defaultMMKV();
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }
}
