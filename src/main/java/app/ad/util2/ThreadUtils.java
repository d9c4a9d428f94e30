package app.ad.sdk.core.internal.runtime;

import app.ad.util2.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FeeInfo {
    public static final ExecutorService store = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) return;

        if (DeviceInfo.isMainThread()) {
            runnable.run();
        } else {
            AppHolder.getMainHandler().post(runnable);
        }
    }
}
