/*
 * Reads the credential server address from the JVM system properties on every call rather than
 * caching it, so a property set at run time takes effect on the next request.
 */
package com.xiaomi.onetrack.util;

/**
 * The address of the key-exchange server that hands out the upload credentials. The SDK's own servers are not named in this code: the address
 * is the setting (system property) onetrack.credential.url, empty when unset.
 */
public class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return System.getProperty("onetrack.credential.url", "");
    }
}
