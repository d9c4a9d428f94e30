/*
 * Every call fetches the preferences file by name from AppHolder's context, so no
 * SharedPreferences is cached. Writes use apply, so the new value is visible to reads at once
 * while the disk write happens later.
 */
package app.ad.util2;

import android.content.Context;
import android.content.SharedPreferences;

import app.ad.sdk.core.internal.runtime.AppHolder;

/** A named SharedPreferences file of the app, read and written by key. */
public class SpStore {
    private final String name;

    public SpStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        // AppHolder must already hold a context before any read or write.
        return AppHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Removes every key of this named file only.
     */
    public void clear() {
        prefs().edit().clear().apply();
    }
}
