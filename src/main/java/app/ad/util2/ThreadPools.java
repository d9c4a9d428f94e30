/*
 * A static initializer builds two process-wide executors once, when the class loads. workerPool is
 * a bounded pool of raised-priority threads for general work. scheduledPool runs delayed tasks one
 * at a time on a single minimum-priority thread.
 */
package app.ad.util2;

import encoded.strings.StringDecoder;
import encoded.strings.StringDecoderAlt;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public static final ExecutorService workerPool;
    public static final ScheduledExecutorService scheduledPool;

    static {
        ThreadFactory factory = new ThreadFactory() {
            // Each worker thread gets a distinct numeric suffix, starting at 1.
            public final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, StringDecoder.decode(new byte[]{}, 107) + threadCounter.getAndIncrement());
                thread.setPriority(Thread.NORM_PRIORITY + 2);
                return thread;
            }
        };

        int cpuCount = Runtime.getRuntime().availableProcessors();
        // The floor of 4 applies on small devices. With 2 CPUs this gives 5 core and 9 maximum
        // threads; with 8 CPUs it gives 9 and 17.
        int coreCount = Math.max(4, cpuCount);

        // Threads beyond the core count are added only once the 256-slot queue is full, and they
        // exit after 1 second idle. When both the queue and the maximum are full, DiscardPolicy
        // drops the task with no exception.
        workerPool = new ThreadPoolExecutor(
                coreCount + 1,
                coreCount * 2 + 1,
                1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(256),
                factory,
                new ThreadPoolExecutor.DiscardPolicy()
        );

        scheduledPool = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, StringDecoderAlt.decode(new byte[]{}, 147));
                // This thread runs below the worker threads, which are set to NORM_PRIORITY + 2.
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });
    }
}
