/*
 * Tracks activities through Application lifecycle callbacks installed by register. The callbacks
 * keep ActivityTracker pointed at the latest created, started or resumed activity and keep a list
 * of weakly held activities. They also detect leaving and returning: a stop of the current
 * activity while DeviceInfo still reports the app in the foreground sets stoppedByUser and
 * notifies ListenerRegistry with true. The next resume clears the flag and notifies false. Nothing
 * is tracked until register has been called with the Application.
 */
package app.ad.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ad.util2.ActivityUtil;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ad.util2.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ForegroundTracker {
    public final List<WeakReference<Activity>> activityRefs;
    /**
     * Set on a qualifying stop and cleared on the next resume. Each true notification is therefore
     * paired with at most one false one.
     */
    public boolean stoppedByUser;

    public static class ForegroundTrackerHolder {
        public static final ForegroundTracker INSTANCE = new ForegroundTracker();

        public static ForegroundTracker get() {
            return INSTANCE;
        }
    }

    public ForegroundTracker() {
        activityRefs = new ArrayList<>();
    }

    public static ForegroundTracker getInstance() {
        return ForegroundTrackerHolder.get();
    }

    public void removeActivity(Activity activity) {
        // Matches are collected first and removed afterwards, so activityRefs is not modified
        // while it is being iterated.
        List<WeakReference<Activity>> list = new ArrayList<>();
        list.add(null);
        for (int i = 0; i < activityRefs.size(); i++) {
            WeakReference<Activity> reference = activityRefs.get(i);
            if (reference != null) {
                Activity activity2 = reference.get();
                // Besides the given activity, this also prunes any entry whose activity
                // ActivityUtil reports as gone.
                if (ActivityUtil.isActivityGone(activity2) || activity2 == activity) {
                    list.add(reference);
                }
            }
        }
        activityRefs.removeAll(list);
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityTracker.getInstance().setActivity(activity);
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityTracker.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityTracker.getInstance().setActivity(activity);
                if (stoppedByUser) {
                    stoppedByUser = false;
                    ListenerRegistry.getInstance().notifyListeners(false);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only the activity ActivityTracker holds as current triggers the check. Stopping
                // an activity that is already behind another one sends no notification.
                if (activity != ActivityTracker.getInstance().getActivity())
                    return;
                boolean foreground = DeviceInfo.isAppInForeground(AppHolder.getApplication());
                // The flag suppresses repeated true notifications until a resume resets it.
                if (foreground && !stoppedByUser) {
                    stoppedByUser = true;
                    ListenerRegistry.getInstance().notifyListeners(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    public void addActivity(Activity activity) {
        // Removing first prevents duplicate references to the same activity and also prunes gone
        // ones.
        removeActivity(activity);
        activityRefs.add(new WeakReference<>(activity));
    }
}
