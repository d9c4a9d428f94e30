/*
 * Process-wide holder of three executors: a single-thread pool, a cached pool and a pool with two
 * fixed threads. execute and executeDelayed wrap a Runnable in a Task that always goes to the
 * cached pool. executeInPool picks a pool by number for callers with their own Task.
 */
package app.sdk.core.util.task;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;
import app.sdk.core.util.log.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manage tasks and it's threads.
 */
public class TaskExecutor {

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public TaskExecutor() {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public static TaskExecutor getInstance() {
        return TaskExecutorHolder.getInstance();
    }

    public void execute(final Runnable runnable) {
        executeDelayed(runnable, 0L);
    }

    /**
     * The delay is slept on the pool thread rather than scheduled, so it holds a cached-pool
     * thread for its length. A null runnable is ignored.
     */
    public void executeDelayed(final Runnable runnable, final long delay) {
        if (runnable != null) {
            Task task = new Task() {
                @Override
                public void doWork() {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is only printed, and the runnable still runs,
                        // early.
                        e.printStackTrace();
                    }
                    String msg = StringDecoder.decode(new byte[]{}, 54) + getPriority();
                    Logger2.log(StringDecoder2.decode(new byte[]{72}, 60), msg);
                    runnable.run();
                }
            };
            // Priority is the current epoch time in whole seconds, narrowed to int. None of the
            // pools orders by it; it only appears in the log line.
            Long currentTimeStamp = System.currentTimeMillis() / 1000;
            task.setPriority(currentTimeStamp.intValue());
            executeCached(task);
        }
    }

    public void executeInPool(Task task, int poolType) {
        ExecutorService pool;
        switch (poolType) {
            case 1:
                pool = singlePool;
                break;
            case 2:
                pool = cachedPool;
                break;
            case 3:
                pool = fixedPool;
                break;
            // Any pool number other than 1, 2 or 3 returns without running the task.
            default:
                return;
        }
        pool.execute(task);
    }

    public void executeCached(Task task) {
        executeInPool(task, 2);
    }

    public static final class TaskExecutorHolder {
        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }
}
