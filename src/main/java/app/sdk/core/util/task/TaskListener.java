/*
 * Callbacks Task.run makes around doWork: onStart before, onEnd after.
 */
package app.sdk.core.util.task;

public interface TaskListener {
    void onEnd(Task task);

    void onStart(Task task);
}
