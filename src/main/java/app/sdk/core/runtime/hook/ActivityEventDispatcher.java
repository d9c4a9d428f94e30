package app.sdk.core.runtime.hook;

import android.app.Activity;
import android.content.Intent;

import app.hook.ActivityHook;

/**
 * Hands the game activity's lifecycle on to the parts of the program that follow it.
 */
public final class ActivityEventDispatcher {
    private ActivityEventDispatcher() {
    }

    public static void onCreate(Activity activity) {
        ActivityHook.getInstance().setActivity(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    public static void onResume(Activity activity) {
        ActivityHook.getInstance().setActivity(activity);
    }

    public static void onPause(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
