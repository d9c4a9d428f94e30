/*
 * Holds no state, so one instance can run any number of times, refreshing once per run.
 */
package com.xiaomi.onetrack.cloud;

/** Refreshes the remote config off the caller's thread. */
public class ConfigListener implements Runnable {
    @Override
    public void run() {
        RemoteConfigManager.refreshConfig();
    }
}
