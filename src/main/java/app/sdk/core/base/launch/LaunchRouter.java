/*
 * Re-launches the entry activity named by PromoConfig with a copy of the incoming intent, so its
 * action, data and extras reach an instance that is already running instead of a fresh one.
 */
package app.sdk.core.base.launch;

import android.content.Context;
import android.content.Intent;

import app.ad.sdk.core.internal.runtime.AppHolder;
import app.config.PromoConfig;

/**
 * Sends a launch that reaches the launcher again (its task brought to the front) on to the running
 * game activity, which gets it through onNewIntent.
 */
public final class LaunchRouter {
    private LaunchRouter() {
    }

    public static void route(Context context, Intent intent) {
        // Falls back to the application context from AppHolder when none is given; starting from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is set below.
        Context from = context != null ? context : AppHolder.getContext();
        // Works on a copy, so the caller's intent keeps its own component and flags.
        Intent target = new Intent(intent);
        target.setClassName(from, PromoConfig.getInstance().getEntryClassName());
        // setFlags replaces every flag the incoming intent carried; CLEAR_TOP with SINGLE_TOP
        // reuses an existing instance instead of stacking a new one.
        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(target);
    }
}
