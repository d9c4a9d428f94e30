/*
 * Holds two shared executors and a helper that runs work on the main thread.
 */
package app.ad.util2;

import app.ad.sdk.core.internal.runtime.AppHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    public static final ExecutorService store = Executors.newCachedThreadPool();
    /**
     * The same pool object as ThreadPools.workerPool.
     */
    public static final ExecutorService executor = ThreadPools.workerPool;

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) return;

        // On the main thread the runnable runs before this returns; from any other thread it is
        // queued on the main handler and runs later.
        if (DeviceInfo.isMainThread()) {
            runnable.run();
        } else {
            AppHolder.getMainHandler().post(runnable);
        }
    }
}
