/*
 * Reports whether a context can still take views.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

/** Whether views may still be added for a context (an activity that is not going away). */
public final class ContextUtils {
    private ContextUtils() {
    }

    public static boolean isValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // An activity counts only while it is neither finishing nor destroyed; any other
            // context counts whenever it isn't null.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
