package app.startup.modules;

import android.app.Application;

/**
 * 初始化逻辑的模块化。
 *
 */
public interface InitTask {

    /**
     * Initialize the task.
     *
     * @param context The application context.
     */
    void init(Application context);

    /**
     * 此任务初始化的条件。如果为 true，则此任务仅在主线程上运行。
     *
     * @return A flag to indicate whether this task will be executed on main thread.
     */
    boolean isMainThreadOnly();

}
