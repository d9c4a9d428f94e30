/*
 * compareAndSet flips the handler's flag from false to true only once, so concurrent or repeated
 * runs fetch credentials and config at most once per handler; credentials are requested before the
 * config refresh.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.cloud.RemoteConfigManager;
import com.xiaomi.onetrack.config.ConfigManager;

/** Once per run, when the network first comes: fetch the upload credentials and the remote config. */
public class InitTask implements Runnable {
    public final RetryHandler handler;

    public InitTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (RetryHandler.getRegistered(handler).compareAndSet(false, true)) {
            ConfigManager.getInstance().getCredentials();
            RemoteConfigManager.refreshConfig();
        }
    }
}
