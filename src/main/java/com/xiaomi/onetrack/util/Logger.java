/*
 * Wraps android.util.Log with tags prefixed "OneTrack-"; debug and both log forms pass one check
 * of the public flag debugEnabled, which starts false, while info, warn and error always write.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** The tracking SDK's log: debug lines only while debug mode is on, the rest always. */
public class Logger {
    /**
     * Any code can flip this, and it is read on each debug call, so a change applies from the next
     * line logged.
     */
    public static boolean debugEnabled = false;

    public static String buildTag(String name) {
        return "OneTrack-" + name;
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(tag, msg, t);
        }
    }

    public static void log(String tag, String msg) {
        // Only another name for debug, so these lines are also dropped while the flag is off.
        debug(tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
