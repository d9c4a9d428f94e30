/*
 * Small helpers: a store query naming the target package and the calling app, the shared work
 * executor, and the real-name check.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AppInfo;
import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import java.util.concurrent.ExecutorService;

/** Links into the app store for the game-centre service app, the worker threads, and the real-name duty. */
public final class HyUtils {
    public static final String URI_PREFIX = "market://details?";

    private HyUtils() {
    }

    /**
     * With targetPackage "a.b" and caller "c.d" this gives id=a.b&caller=c.d, to be appended to
     * URI_PREFIX; the values go in as they are, with no URL encoding.
     */
    public static String getUriQuery(Context context) {
        return "id=" + AppInfo.targetPackage + "&caller=" + context.getPackageName();
    }

    public static ExecutorService getExecutor() {
        return AppExecutors.getInstance().workExecutor();
    }

    /** While anti-addiction is on, a player with no verified real name must give it. */
    public static boolean needCommitRealName(Context context) {
        // True only when both conditions hold; with anti-addiction off the result is always false,
        // and a null user info is what marks the name as unverified.
        return MiAntiConstants.antiEnabled && MiAntiSDK.getUserInfo() == null;
    }
}
