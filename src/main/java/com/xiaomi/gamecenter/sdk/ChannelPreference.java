/*
 * Keeps string values in one private SharedPreferences file. getValue gives null for a key never
 * set, and setValue uses apply, so the disk write happens later while reads see the new value at
 * once.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/** The game SDK's stored channel values. */
public final class ChannelPreference {
    private static final String PREFS = "gamecenter_channel";

    private ChannelPreference() {
    }

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setValue(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
