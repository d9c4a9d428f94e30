/*
 * Shared steps for the SDK tests. startLinkEnded and installServiceApp set the scene, openGame
 * creates the game screen and waits for the sign-in answer, and signInAnswer reads that answer
 * back from the SdkManager log. await polls a condition while running the main looper. end closes
 * every game screen kept in OPENED and resets the SDK's static state, so it has to run after each
 * test.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dorvebex.SdkUnityActivity;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.protocol.PlatformServerStandIn;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game-centre SDK as the program joins it: the app as Robolectric starts it (MainApplication's channel hook ran
 * the SDK's init, whose link finds no game-centre app), then the game screen, whose create signs in.
 */
public final class GameCentreStart {
    /**
     * Controllers of every game screen opened since the last end, so that end can take each one
     * down through its lifecycle.
     */
    private static final List<ActivityController<SdkUnityActivity>> OPENED = new ArrayList<>();

    private GameCentreStart() {
    }

    /** Waits until the start's link attempt has ended (no game-centre app is installed at start). */
    public static void startLinkEnded() {
        await(() -> SDKConnection.getState() == SDKConnection.DISCONNECTED);
    }

    /** The game-centre app is installed: its package and its service (the stand-in). */
    public static void installServiceApp(Application app, GameCenterServiceStandIn service) {
        PackageInfo info = new PackageInfo();
        // The installed package lets the SDK find the game-centre app, and the bind mapping
        // connects a bindService call to targetPackage/GameCenterService with the given service.
        info.packageName = AppInfo.targetPackage;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(AppInfo.targetPackage, "GameCenterService"), service);
    }

    /** Opens the game screen and waits for the sign-in's answer, as the app's channel adapter logs it. */
    public static SdkUnityActivity openGame() {
        // Clearing the logs first means signInAnswer sees only this screen's sign-in, not one from
        // earlier.
        ShadowLog.clear();
        ActivityController<SdkUnityActivity> controller = Robolectric.buildActivity(SdkUnityActivity.class).setup();
        OPENED.add(controller);
        SdkUnityActivity game = controller.get();
        // setup has already run create, start and resume; the sign-in answer arrives later, so it
        // is polled for.
        await(() -> signInAnswer() != null);
        return game;
    }

    /** The last sign-in answer's code, null before one came. */
    public static Integer signInAnswer() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SdkManager");
        // Searches from the newest entry back, so the latest sign-in wins. The code is the text
        // after the marker: for example, "game-centre sign-in -102" gives -102.
        for (int i = logs.size() - 1; i >= 0; i--) {
            int at = logs.get(i).msg.indexOf("game-centre sign-in ");
            if (at >= 0) {
                // Integer.valueOf throws NumberFormatException if any text follows the number.
                return Integer.valueOf(logs.get(i).msg.substring(at + "game-centre sign-in ".length()));
            }
        }
        return null;
    }

    /** Closes the game screens and lets go of what a test left in the SDK's state, which outlives the test's app. */
    public static void end() {
        for (ActivityController<SdkUnityActivity> controller : OPENED) {
            // pause, stop and destroy run in lifecycle order, so each screen's teardown code runs.
            controller.pause().stop().destroy();
        }
        OPENED.clear();
        // Each line below resets one static piece the SDK keeps: the connection, the float window,
        // the login flag, the pay state, the crash notice, the user info and the server's answers.
        SDKConnection.releaseConnection(SDKConnection.getInstance());
        MiFloatManager.getInstance().onExit();
        MiCommplatform.IS_LOGGED_IN = false;
        SDKPaymentUtil.clearPayState();
        MiCommplatform.crashNotice = null;
        MiAntiSDK.setUserInfo(null);
        PlatformServerStandIn.reset();
    }

    public static void await(BooleanSupplier condition) {
        // Polls every 20 ms and fails with "timed out" after 10 seconds, running all due
        // main-looper tasks before each sleep.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // A last idle runs the tasks posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
