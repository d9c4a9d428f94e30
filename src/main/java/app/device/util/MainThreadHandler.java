/*
 * One handler bound to the main looper, built when the class loads, runs every posted task on the
 * UI thread in the order posted, so callers on any thread can touch views through it.
 */
package app.device.util;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main looper. */
public final class MainThreadHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Handler get() {
        return MAIN;
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
