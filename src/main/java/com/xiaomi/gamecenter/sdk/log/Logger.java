/*
 * Thin wrappers over android.util.Log; the forms that take only a message log under DEF_TAG.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/** The game SDK's log: one default tag, messages with or without a tag of their own. */
public final class Logger {
    public static final String DEF_TAG = "MiGameSDK";

    private Logger() {
    }

    public static void d(String msg) {
        d(DEF_TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message print as the text null instead of passing null on to
        // Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEF_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEF_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Returns the whole trace as text, causes included, so it can be logged as an ordinary
     * message.
     */
    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
