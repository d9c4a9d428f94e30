/*
 * Builds one shared thread pool at class load, sized from the processor count.
 */
package app.launch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public static final ExecutorService pool;

    static {
        int THREAD_COUNT = Runtime.getRuntime().availableProcessors();
        if (THREAD_COUNT < 4) {
            THREAD_COUNT = 4;
        }
        // With 8 CPUs: 9 core threads, 17 maximum; extra threads start once the 128-slot queue
        // fills, and idle extras stop after one second.
        pool = new ThreadPoolExecutor(THREAD_COUNT + 1, THREAD_COUNT * 2 + 1, 1L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));

        Executors.newSingleThreadExecutor();
    }

}
