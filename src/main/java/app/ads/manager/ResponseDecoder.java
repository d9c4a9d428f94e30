/*
 * Forwards application and activity lifecycle events to AdManager. The two application calls are
 * guarded by flags under the instance lock, so each one reaches AdManager at most once.
 * applicationOnCreate registers this object for activity callbacks, and from then on Android
 * drives the onActivity methods, which route into the activityOn methods. Create and resume record
 * the activity weakly as the default; destroy clears it when it is the same activity.
 */
package app.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The ad side's lifecycle façade: takes the application's and activities' lifecycle (from the Application, and
 * from the activity callbacks it registers) and hands it to AdManager once, and keeps the activity that ads show in
 * when the host knows no top activity.
 */
public final class ResponseDecoder implements Application.ActivityLifecycleCallbacks {
    private static final ResponseDecoder INSTANCE = new ResponseDecoder();

    /**
     * Set once and never reset; they keep repeated calls from reaching AdManager twice.
     */
    private boolean attached;
    private boolean created;
    /**
     * Weak, so the default does not keep an activity alive. It starts empty, so getDefaultActivity
     * returns null until an activity is created or resumed.
     */
    private WeakReference<Activity> defaultActivity = new WeakReference<Activity>(null);

    public static ResponseDecoder getInstance() {
        return INSTANCE;
    }

    public synchronized void applicationAttachBaseContext(Application application, Context base) {
        if (!attached) {
            attached = true;
            AdManager.getInstance().applicationAttachBaseContext(application, base);
        }
    }

    public void init() {
    }

    public synchronized void applicationOnCreate(Application application) {
        if (!created) {
            created = true;
            // Registered only once because of the flag; registering twice would deliver every
            // activity callback twice.
            application.registerActivityLifecycleCallbacks(this);
            AdManager.getInstance().applicationOnCreate(application);
        }
    }

    public void activityOnCreate(Activity activity) {
        // Whichever activity was created or resumed most recently becomes the default.
        defaultActivity = new WeakReference<Activity>(activity);
        AdManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        defaultActivity = new WeakReference<Activity>(activity);
        AdManager.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        // Pausing leaves the default in place.
        AdManager.getInstance().activityOnPause(activity);
    }

    public void activityOnStop(Activity activity) {
    }

    /** The activity ads show in when no top activity is known: the last one created or resumed, while it lives. */
    public Activity getDefaultActivity() {
        Activity activity = defaultActivity.get();
        // A finishing activity is treated as gone even though the reference still holds it.
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /** Frees what was loaded for a request the game has closed. */
    public void release(AdRequest request) {
        if (request != null) {
            // AdRequest.release only drops the native data; the request itself is not destroyed.
            request.release();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityOnCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityOnPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityOnStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so another activity's destruction leaves the default alone.
        if (defaultActivity.get() == activity) {
            defaultActivity = new WeakReference<Activity>(null);
        }
        AdManager.getInstance().activityOnDestroy(activity);
    }
}
