/*
 * Joins the three build fields with pipes: maker M, model X and release 14 give M|X|14.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** The device line the reports carry: maker, model and Android release. */
public final class SysInfoUtils {
    private SysInfoUtils() {
    }

    public static String getSysInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }
}
