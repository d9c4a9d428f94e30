// Stand-in for the third-party ad SDK plug-in's logger: writes to Android's log.
package com.qq.e.comm.plugin.util;

import android.util.Log;

public final class PluginLogger {
    private PluginLogger() {
    }

    public static void logFormat(String tag, String format, Object[] args) {
        try {
            Log.d(tag, String.format(format, args));
        } catch (RuntimeException e) {
            Log.d(tag, format);
        }
    }

    public static void logException(String tag, String message, Throwable e) {
        Log.w(tag, message, e);
    }
}
