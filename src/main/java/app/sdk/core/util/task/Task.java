/*
 * Runnable whose run calls the listener's onStart, then the subclass's doWork, then onEnd. Both
 * callbacks are skipped when no listener is set. If doWork throws, onEnd is not called.
 */
package app.sdk.core.util.task;

/**
 * Runnable that notifies its listener before and after doing its work.
 */
public abstract class Task implements Runnable {

    public TaskListener listener;
    public int priority = 0;

    public abstract void doWork();

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public void run() {

        if (listener != null) {
            listener.onStart(this);
        }

        doWork();


        if (listener != null) {
            listener.onEnd(this);
        }
    }
}
