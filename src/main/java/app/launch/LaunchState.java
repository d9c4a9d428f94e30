/*
 * Holds static launch state shared by the launcher code: the application context, a weak activity
 * reference, a channel, an enabled flag and two handlers, one bound to the main looper.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.strings.BaseSdk;

import java.lang.ref.WeakReference;

public final class LaunchState {
    public static WeakReference<Activity> activityRef;
    public static Context appContext;
    public static String channel;
    public static boolean enabled;
    public static Handler handler;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Throws IllegalStateException until appContext is assigned, so it must be set before any
     * launch call.
     */
    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        throw new IllegalStateException(BaseSdk.decode(new byte[]{}, 207));
    }
}
