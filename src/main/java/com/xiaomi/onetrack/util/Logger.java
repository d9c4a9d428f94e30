package com.xiaomi.onetrack.util;

/** The short form of the SDK's log that the cloud-control code calls. */
public class Logger {
    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.error(tag, msg);
    }
}
