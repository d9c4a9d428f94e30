/*
 * Reads the cloud-control address fresh from the system properties on each call; its getConfigUrl
 * shares a name with UrlConfig's but reads a different property.
 */
package com.xiaomi.onetrack.util;

/**
 * The address of the cloud-control server that answers per-event config. The SDK's own servers are not named in this code: the address
 * is the setting (system property) onetrack.cloud.url, empty when unset.
 */
public class UrlManager {
    private static final UrlManager INSTANCE = new UrlManager();

    public static UrlManager getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return System.getProperty("onetrack.cloud.url", "");
    }
}
