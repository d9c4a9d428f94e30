/*
 * isSupported checks only whether OSUtils detects MIUI. getOaid calls the system class's static
 * getOAID by reflection, so builds lacking that class still compile and run, and any failure gives
 * an empty string. getOaid does not consult isSupported.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.utils.OSUtils;

/** The system's own advertising id (OAID), where the system build offers it. */
public final class IdentifierManager {
    private IdentifierManager() {
    }

    public static boolean isSupported() {
        return OSUtils.getRom() == OSUtils.ROM.MIUI;
    }

    public static String getOaid(Context context) {
        try {
            Class<?> provider = Class.forName("com.android.id.IdentifierManager");
            return (String) provider.getMethod("getOAID", Context.class).invoke(null, context);
        } catch (Exception e) {
            return "";
        }
    }
}
