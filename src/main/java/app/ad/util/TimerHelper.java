/*
 * Runs a task periodically on a java.util.Timer and moves each run onto the main thread through
 * AppHolder's main handler. schedule replaces any earlier timer, and cancel stops both the timer
 * and its task.
 */
package app.ad.util;

import app.ad.sdk.core.internal.runtime.AppHolder;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {

    public Timer timer;
    public TimerTask timerTask;

    public static void runSafely(TimerHelper helper, Runnable runnable) {
        helper.postToMain(runnable);
    }

    public final void postToMain(final Runnable task) {
        AppHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (task != null)
                    task.run();
            }
        });
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void schedule(long delay, long period, final Runnable task) {
        // A cancelled Timer or TimerTask cannot be scheduled again, so both are cancelled and then
        // recreated on every call.
        cancel();
        if (timer == null)
            timer = new Timer();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts the task, so the task itself always runs on the
                    // main thread.
                    if (task != null)
                        runSafely(TimerHelper.this, task);
                }
            };
        }

        if (timer != null)
            timer.schedule(timerTask, delay, period);
    }
}
