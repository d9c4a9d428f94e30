/*
 * A singleton holds the Application given to init and registers itself for that Application's
 * activity lifecycle callbacks. onActivityCreated appends a weak reference to the living list,
 * onActivityResumed records the resumed activity, and onActivityDestroyed drops both.
 * getTopActivity and getCurrentActivity answer from that state. All of these synchronize on the
 * singleton. reportAdEvent does its HTTP call on TaskExecutor, not on the caller's thread.
 */
package ad.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.net.http.ApiClient;
import app.sdk.core.util.task.TaskExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host singleton: holds the Application (set by init from the Application's onCreate) and tracks the
 * app's activities, the newest living one (top) and the one last resumed (current).
 */
public final class AdSdkManager implements Application.ActivityLifecycleCallbacks {
    private static final AdSdkManager INSTANCE = new AdSdkManager();

    private Application application;
    /**
     * Weak references let tracked activities be garbage collected; creation order is kept, so the
     * newest is last.
     */
    private final List<WeakReference<Activity>> living = new ArrayList<>();
    private WeakReference<Activity> resumed;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        // Registering only when the Application changes means repeated init calls with the same
        // one never register the callbacks twice.
        if (application != app) { // a new Application (each test's own under Robolectric) is tracked afresh
            application = app;
            living.clear();
            resumed = null;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public boolean isInitialized() {
        return application != null;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public synchronized Activity getTopActivity() {
        // Scans from newest to oldest, skipping cleared and finishing activities; with [A, B, C]
        // where C is finishing, B is returned.
        for (int i = living.size() - 1; i >= 0; i--) {
            Activity activity = living.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public synchronized Activity getCurrentActivity() {
        return resumed != null ? resumed.get() : null;
    }

    /** Reports an event of this app (by its id) to the given API address, off the main thread. */
    public void reportAdEvent(final String api, final String appId, final int type) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Both values go as strings; the type number is sent as its decimal text.
                Map<String, String> params = new HashMap<>();
                params.put("appId", appId);
                params.put("type", String.valueOf(type));
                // The response is not used; the call runs only for its side effect.
                new ApiClient().getString(api, params);
            }
        });
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Forgetting first keeps an activity from appearing twice and prunes entries whose
        // activity was already collected.
        forget(activity);
        living.add(new WeakReference<>(activity));
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        forget(activity);
        // Cleared only when the destroyed activity is the one last resumed, so a newer resumed
        // activity is kept.
        if (getCurrentActivity() == activity) {
            resumed = null;
        }
    }

    private void forget(Activity activity) {
        // Walks backwards so removing an entry does not shift the indices still to be visited.
        for (int i = living.size() - 1; i >= 0; i--) {
            Activity each = living.get(i).get();
            if (each == null || each == activity) {
                living.remove(i);
            }
        }
    }

    /**
     * Tracking changes only on create, resume and destroy, so the remaining callbacks do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
