/*
 * Launches the app's first activity under Robolectric and follows the chain of activities it
 * starts. For each one it prints the visible texts, and at the end it saves the last screen as a
 * PNG. startIntent builds the first intent from system properties. start opens at most MOST_HOPS
 * activities, feeding each one's next started intent into the next round and granting any
 * permissions an activity asks for. printScreen and printTexts walk the view trees, and screenshot
 * draws the last activity's decor view into a bitmap.
 */
package com.fcxx.pizza.hlpsd.ug.mig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (not a test): runs the app under Robolectric as Android would, the Application
 * that the manifest names and then an activity, prints the texts the screen shows and saves a
 * screenshot to target/screen.png. With no -Dactivity it opens the manifest's launcher; activities
 * that an opened one starts are opened in turn, and a permission request is answered "allow". -Dextras=key=value,key2=value2 gives string extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    /**
     * The cap means a chain that keeps starting activities, such as two that start each other,
     * still ends after five opens.
     */
    private static final int MOST_HOPS = 5;

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = startIntent(app);
        Activity last = null;
        for (int hop = 0; intent != null && hop < MOST_HOPS; hop++) {
            Class<? extends Activity> type;
            try {
                // forName throws when the class is not on the classpath; that case is printed and
                // stops the chain instead of failing the run. A class that is not an Activity
                // makes asSubclass throw ClassCastException, which is not caught.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("hands on to: " + intent.getComponent().getClassName() + " (not in the build yet)");
                break;
            }
            System.out.println("opening: " + type.getName() + " " + intent.getExtras());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling after setup runs tasks queued during create and resume, so texts set by that
            // later work show up in the printout.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            printScreen(activity);
            last = activity;
            // Only the oldest started intent is followed; any others the activity started are left
            // unread.
            intent = shadowOf(activity).getNextStartedActivity();
            // A call to requestPermissions is recorded as a started intent with this action, not
            // as an activity to open.
            if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                // the system's permission dialog: the person allows what is asked
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                System.out.println("permissions asked (request " + request.requestCode + "), allowed: "
                        + String.join(", ", request.requestedPermissions));
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                // After the result the activity may start its next screen, and that intent
                // replaces the permission request.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // An implicit intent has no component and cannot be opened by class, so it is printed
            // and the chain stops.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("hands on to: " + intent);
                intent = null;
            }
        }
        if (last != null) {
            // Only the last opened activity is captured. The path is relative to the working
            // directory, and FileOutputStream throws if the target folder does not exist.
            screenshot(last, new File("target/screen.png"));
        }
    }

    private static Intent startIntent(android.content.Context app) {
        String name = System.getProperty("activity", "");
        Intent intent;
        // An absent or empty -Dactivity falls back to the launcher intent from the package
        // manager.
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("the manifest names no launcher activity");
            }
        } else {
            intent = new Intent().setClassName(app, name);
        }
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            // Each pair is split at its first '='. For example, "a=1,b=x=y" gives a → "1" and b →
            // "x=y". Pairs without '=' or starting with '=' have eq ≤ 0 and are skipped, so an
            // empty property adds nothing.
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    private static void printScreen(Activity activity) {
        System.out.println("screen of " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "") + ":");
        printTexts(activity.getWindow().getDecorView(), "  ");
        // getLatestDialog returns the newest dialog created anywhere in the run, not necessarily
        // this activity's, and it is printed only while still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void printTexts(View view, String indent) {
        // A view that is not shown hides its whole subtree, so the walk stops there.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and every depth shares the same indent.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Before layout the decor view can measure 0, and createBitmap rejects zero sizes, so each
        // side is at least 1 pixel.
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
