/*
 * Reads the FLAG_DEBUGGABLE bit from the stored application's info; the answer is false until
 * MiCommplatform.sApplication is set.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.content.pm.ApplicationInfo;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/** Whether the game SDK runs in a debuggable app. */
public final class DebugUtils {
    private DebugUtils() {
    }

    public static boolean isDebugEnabled() {
        return MiCommplatform.sApplication != null
                && (MiCommplatform.sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
