/*
 * An eagerly created singleton holding one cached thread pool, which makes new threads as needed
 * and reuses idle ones.
 */
package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The game SDK's worker threads. */
public final class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ExecutorService work = Executors.newCachedThreadPool();

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public ExecutorService workExecutor() {
        return work;
    }
}
