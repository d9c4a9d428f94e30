/*
 * Gives callers names that say what they want, while every stream call forwards to the overload of
 * b.a that Java picks by argument type; only disconnect has logic of its own.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.ad.common.io.b;

import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** The SDK's stream helpers, under the names its callers use; the work is done by com.xiaomi.ad.common.io.b. */
public class IoUtils {
    public static byte[] readBytes(InputStream in) {
        return b.a(in);
    }

    public static void closeQuietly(Closeable closeable) {
        b.a(closeable);
    }

    /**
     * Makes the same call as closeQuietly, so the two behave alike.
     */
    public static void close(Closeable closeable) {
        b.a(closeable);
    }

    public static String bytesToHex(byte[] bytes) {
        return b.a(bytes);
    }

    public static void disconnect(HttpURLConnection connection) {
        // A null connection is skipped, so callers can pass one that was never opened.
        if (connection != null) {
            connection.disconnect();
        }
    }
}
