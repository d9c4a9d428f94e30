/*
 * Builds a fixed list of startup task classes once. For each class, initAll creates an instance by
 * reflection and hands its init either to the main thread or to the shared worker pool, as the
 * task asks. Dispatch is asynchronous, so initAll returns before the tasks finish. Background
 * tasks may run in any order relative to each other and to main-thread tasks.
 */
package app.startup.modules;

import android.app.Application;

import app.ad.util2.AdLogger;
import app.ad.util2.ThreadPools;
import app.ad.util2.ThreadUtils;

import lib.text.BaseSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责执行 Application 的初始化过程的管理类。
 *
 */
public class InitModuleRunner {

    /**
     * Filled lazily by getModules and null until the first call. It is public and mutable, so
     * other code can read or change the list.
     */
    public static List<Class<? extends InitTask>> initModules;

    /**
     * 在worker线程执行任务
     *
     * @param initModule 要执行的任务
     * @param application Application
     */
    public static void runInBackground(final InitTask initModule, final Application application) {
        // Init runs later on a worker thread, and any exception it throws is not caught here.
        ThreadPools.workerPool.execute( new Runnable() {
            @Override
            public void run() {
                if(initModule !=null) {
                    initModule.init(application);
                }
            }
        });
    }

    /**
     * 在主线程执行任务
     *
     * @param initModule 要执行的任务
     * @param application Application
     */
    public static void runOnMainThread(final InitTask initModule, final Application application) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(initModule !=null) {
                    initModule.init(application);
                }
            }
        });
    }

    /**
     * 获取所有初始化模块的列表。
     *
     * @return 所有初始化模块的列表。
     */
    public static List<Class<? extends InitTask>> getModules() {
        // The list is built only on the first call, and later calls return the same list. Its
        // order fixes the order in which initAll dispatches the tasks.
        if (initModules == null) {
            initModules = new ArrayList<Class<? extends InitTask>>();

            initModules.add(MonitorInit.class);
            initModules.add(CoreSdkInit.class);
            initModules.add(PlatformInit.class);
            initModules.add(PackageChangeInit.class);
            // 负责Debug开关的管理
            initModules.add(DebugModeInit.class);
            initModules.add(AnalyticsInit.class);
            initModules.add(LandingPageInit.class);
        }
        return initModules;
    }

    /**
     * 遍历所有初始化模块并执行初始化过程。
     */
    public static void initAll(Application application) {
        List<Class<? extends InitTask>> modules = getModules();

        for (Class<? extends InitTask> clazz : modules) {
            if (clazz == null) {
                continue;
            }

            InitTask iInitModule = null;
            try {
                // Needs a public no-argument constructor, which every listed task class has
                // implicitly. If construction fails, the error is logged and that class is
                // skipped, and the remaining classes still run.
                iInitModule = clazz.newInstance();
            } catch (Exception e) {
                String logStr = e.getMessage();
                AdLogger.error(BaseSdk.decode(new byte[]{}, 102), logStr);
            }

            if (iInitModule == null) {
                continue;
            }

            // For example, MonitorInit returns false and goes to the worker pool, while
            // CoreSdkInit returns true and is posted to the main thread.
            if (iInitModule.isMainThreadOnly()) {
                runOnMainThread(iInitModule, application);
            } else {
                runInBackground(iInitModule, application);
            }
        }
    }

}
