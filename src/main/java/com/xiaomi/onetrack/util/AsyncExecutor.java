/*
 * Runs every submitted task on one process-wide pool of two threads; a third task waits in the
 * pool's unbounded queue until a thread is free.
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's background worker for its one-off tasks (config fetches, log files, receivers). */
public class AsyncExecutor {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
