/*
 * Reads the upload address from the JVM system properties on each call instead of caching it, so a
 * property set at run time is seen by the next call.
 */
package com.xiaomi.onetrack.util;

/**
 * The address of the server that takes the uploaded events. The SDK's own servers are not named in this code: the address
 * is the setting (system property) onetrack.upload.url, empty when unset.
 */
public class ServerUrlProvider {
    private static final ServerUrlProvider INSTANCE = new ServerUrlProvider();

    public static ServerUrlProvider getInstance() {
        return INSTANCE;
    }

    public String getUploadUrl() {
        return System.getProperty("onetrack.upload.url", "");
    }
}
