/*
 * Keeps the most recently reported Activity on a process-wide singleton. It is held only through a
 * weak reference, so callers can reach the current page without keeping it from being garbage
 * collected.
 */
package app.ad.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 当前页面放到弱持有引用中
 */
public final class ActivityTracker {
    public WeakReference<Activity> activityRef;

    public static class ActivityTrackerHolder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker get() {
            return INSTANCE;
        }
    }

    public ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return ActivityTrackerHolder.get();
    }

    public Activity getActivity() {
        // Returns null both when nothing was ever set and when the referenced activity has already
        // been collected.
        return activityRef != null ? activityRef.get() : null;
    }

    public void setActivity(Activity activity) {
        Activity activity2 = getActivity();
        // A new reference is created only when the given activity differs from the live one.
        if (activity2 == null || activity2 != activity) {
            activityRef = new WeakReference<>(activity);
        }
    }
}
