/*
 * Robolectric tests for DeeplinkActivity, the package's launcher entry. They check that it asks
 * for permissions (request code 1) before starting SdkUnityActivity, and that a deep link's data,
 * extras and query parameters reach both the game intent and SdkBridge's launch-option JSON. They
 * also check that a relaunch flagged as brought-to-front finishes at once and routes to the game
 * with CLEAR_TOP. AppHolder.appContext and the SdkBridge singleton are static and shared across
 * tests, which is why the first one is reset before each test.
 */
package com.welrovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.dorvebex.SdkUnityActivity;

import app.ad.sdk.core.internal.runtime.AppHolder;
import app.sdk.bridge.SdkBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {
    private static final String GAME = "com.dorvebex.SdkUnityActivity";

    @Before
    public void aFreshProcessHoldsThisApplication() {
        // the ad runtime keeps the first Application it is given; each test here is a new process
        AppHolder.appContext = RuntimeEnvironment.getApplication();
    }

    /**
     * Pops started intents off the shadow's queue until one targets the game class, and returns
     * null once the queue is empty. Intents it skips are consumed, so a second call sees only
     * later starts.
     */
    private static Intent nextGameStart(ShadowActivity shadow) {
        for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && GAME.equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void theLaunchAsksForPermissionsThenStartsTheGame() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launch intent must resolve to DeeplinkActivity, not to the game.
        assertEquals(DeeplinkActivity.class.getName(), launch.getComponent().getClassName());
        DeeplinkActivity launcher = Robolectric.buildActivity(DeeplinkActivity.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(launcher);

        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // Until permissions are answered, the queue holds no start of the game.
        assertNull(nextGameStart(shadow));

        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission counts as granted.
        launcher.onRequestPermissionsResult(1, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertNotNull(nextGameStart(shadow));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aDeepLinksParametersReachTheGameFacade() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.fcxx.pizza.hlpsd.ug.mig://open?level=3"))
                .setClass(RuntimeEnvironment.getApplication(), DeeplinkActivity.class)
                .putExtra("source", "push");
        DeeplinkActivity launcher = Robolectric.buildActivity(DeeplinkActivity.class, link).setup().get();

        // The extra is already in the launch option after setup, before the permission answer
        // arrives.
        assertEquals("push", new JSONObject(SdkBridge.getInstance().getLaunchOption()).getString("source"));
        // Empty result arrays still let the launcher start the game.
        launcher.onRequestPermissionsResult(1, new String[0], new int[0]);
        Intent game = nextGameStart(shadowOf(launcher));
        assertEquals("com.fcxx.pizza.hlpsd.ug.mig://open?level=3", game.getDataString());
        assertEquals("push", game.getStringExtra("source"));

        // a link that carries no extras: the game activity still hands its query parameters on
        Intent bare = new Intent(Intent.ACTION_VIEW, Uri.parse("com.fcxx.pizza.hlpsd.ug.mig://open?stage=7"))
                .setClass(RuntimeEnvironment.getApplication(), SdkUnityActivity.class);
        // The game activity is run through destroy; afterwards the launch option holds the query
        // value as the string "7".
        Robolectric.buildActivity(SdkUnityActivity.class, bare).setup().pause().stop().destroy();
        assertEquals("7", new JSONObject(SdkBridge.getInstance().getLaunchOption()).getString("stage"));
    }

    @Test
    public void aRetapOfTheIconRoutesToTheRunningGameAndFinishes() {
        Intent retap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), DeeplinkActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Only onCreate runs, so finishing and routing must both happen inside creation.
        ActivityController<DeeplinkActivity> controller = Robolectric.buildActivity(DeeplinkActivity.class, retap).create();
        DeeplinkActivity launcher = controller.get();

        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        // The routed start is recorded on the Application's shadow rather than on the activity's.
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(routed);
        assertEquals(GAME, routed.getComponent().getClassName());
        assertTrue((routed.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
