/*
 * Each reader returns "" for any context, never null, so callers can send the value straight away
 * without a null check.
 */
package app.device.info2;

import android.content.Context;

/**
 * The device identifiers that a phone maker's identifier service hands out (an advertising id, a unique id and a
 * system id). Android itself offers no such service and the app ships none, so each id is empty, which is what the
 * callers send when a device has no such service.
 */
public final class IdentifierLoader {
    public static String readAdId(Context context) {
        return "";
    }

    public static String readUniqueId(Context context) {
        return "";
    }

    public static String readSystemId(Context context) {
        return "";
    }
}
