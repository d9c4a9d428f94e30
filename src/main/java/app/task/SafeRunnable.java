/*
 * Callers subclass this and put their work in execute; run calls it once and catches every
 * Throwable, errors included, logging it under the tag with the name as the message rather than
 * rethrowing.
 */
package app.task;

import android.util.Log;

/** A task whose failure is logged under its tag and name instead of ending the thread that runs it. */
public abstract class SafeRunnable implements Runnable {
    private final String tag;
    private final String name;

    public SafeRunnable(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public abstract void execute() throws Exception;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable t) {
            Log.e(tag, name, t);
        }
    }
}
