/*
 * Clears every key in the shared-preferences file named by FloatConfigUtils.PREFS in one
 * private-mode edit; no key is kept.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;

/** Forgets the float ball's saved place and switches, as when the player closes it. */
public final class FloatStateUtils {
    private FloatStateUtils() {
    }

    public static void reset(Context context) {
        context.getSharedPreferences(FloatConfigUtils.PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
