/*
 * Reads and writes the ball's x and y, plus a hide flag, in one private preference file.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The float ball's saved place and whether the player lets it hide. */
public final class FloatConfigUtils {
    static final String PREFS = "gamecenter_float";

    private FloatConfigUtils() {
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        // apply writes to disk in the background, but a read right afterwards already sees the new
        // values in memory.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("x", position.getX()).putInt("y", position.getY()).apply();
    }

    public static MiFloatPosition getPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        MiFloatPosition position = new MiFloatPosition();
        // Both values default to 0, so with nothing saved the ball starts at the top-left.
        position.setX(prefs.getInt("x", 0));
        position.setY(prefs.getInt("y", 0));
        return position;
    }

    public static boolean isFloatEnabled(Context context) {
        // Reads the "hideEnabled" key, which is true until something writes false.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("hideEnabled", true);
    }
}
