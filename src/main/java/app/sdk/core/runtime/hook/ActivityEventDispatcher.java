/*
 * Fans each lifecycle callback out to fixed singletons in a fixed order: ActivityHook,
 * PluginManager, AnalyticsTracker, SocialManager and OrderPayManager. Activity results also go to
 * SdkBridge. Nothing here registers for lifecycle events, so the activity's own overrides must
 * call these methods. onCreate and onResume store the activity in ActivityHook before any listener
 * runs, so listeners that read it from there see the current one.
 */
package app.sdk.core.runtime.hook;

import android.app.Activity;
import android.content.Intent;

import analytics.sdk.events.PluginManager;
import app.hook.ActivityHook;
import app.sdk.bridge.SdkBridge;
import app.ui.dialog.OrderPayManager;
import com.aa.social.SocialManager;
import com.oi.tracker.AnalyticsTracker;

/**
 * Hands the game activity's lifecycle on to the parts of the program that follow it.
 */
public final class ActivityEventDispatcher {
    private ActivityEventDispatcher() {
    }

    public static void onCreate(Activity activity) {
        ActivityHook.getInstance().setActivity(activity);
        PluginManager.getInstance().activityOnCreate(activity);
        AnalyticsTracker.getInstance().activityOnCreate(activity);
        SocialManager.getInstance().activityOnCreate(activity);
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    /**
     * Only SocialManager and OrderPayManager hear of new intents, and OrderPayManager is given
     * just the intent, not the activity.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
        // Done first so later getIntent calls, in the activity or in the listeners, return the new
        // launch rather than the one that created the activity.
        activity.setIntent(intent);
        SocialManager.getInstance().activityOnNewIntent(activity, intent);
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }

    public static void onResume(Activity activity) {
        ActivityHook.getInstance().setActivity(activity);
        PluginManager.getInstance().activityOnResume(activity);
        AnalyticsTracker.getInstance().activityOnResume(activity);
        SocialManager.getInstance().activityOnResume(activity);
        OrderPayManager.getInstance().activityOnResume(activity);
    }

    /**
     * ActivityHook is not touched here; it keeps the paused activity until the next onCreate or
     * onResume replaces it.
     */
    public static void onPause(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
        AnalyticsTracker.getInstance().activityOnPause(activity);
        SocialManager.getInstance().activityOnPause(activity);
        OrderPayManager.getInstance().activityOnPause(activity);
    }

    /**
     * SdkBridge gets the result last, after the four other listeners, and without the activity.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PluginManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        AnalyticsTracker.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        SdkBridge.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
