package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.GameCenterServiceStandIn;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.protocol.PlatformServerStandIn;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float ball over the game's screen, from the sign-in through MiCommplatform and its lifecycle watch. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private final MiFloatManager manager = MiFloatManager.getInstance();
    private Activity game;

    @Before
    public void startGame() {
        Application app = RuntimeEnvironment.getApplication();
        PlatformServerStandIn.reset();
        SDKConnection.releaseConnection(SDKConnection.getInstance());
        MiCommplatform.getInstance().setTouch(false);
        manager.onExit();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("gamecenter", "GameCenterService"),
                new GameCenterServiceStandIn());
        MiAppInfo info = new MiAppInfo();
        info.setAppId("2882303761517000000");
        MiCommplatform.Init(app, info);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        await(() -> SDKConnection.getState() == SDKConnection.CONNECTED);
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean onScreen(Activity activity, android.view.View view) {
        return view != null && view.getParent() == activity.findViewById(android.R.id.content);
    }

    private MiFloatView signIn() {
        int[] code = {1};
        MiCommplatform.getInstance().miLogin(game, (c, account) -> code[0] = c, null);
        await(() -> code[0] == 0 && onScreen(game, MiFloatManager.mFloatView));
        return MiFloatManager.mFloatView;
    }

    private static void drag(MiFloatView ball, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = ball.getX() + 5;
        float y = ball.getY() + 5;
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX + 5, toY + 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX + 5, toY + 5, 0));
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    @Test
    public void theBallComesOverTheGameAfterSignIn() {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(onScreen(game, MiFloatManager.mFloatView));
        MiFloatView ball = signIn();
        assertTrue(MiFloatManager.isFloatShowing(manager));
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);
    }

    @Test
    public void aDraggedBallSnapsToTheNearerSideAndItsPlaceIsKept() {
        MiFloatView ball = signIn();
        int width = content().getWidth();
        drag(ball, width * 0.7f, 100);
        assertEquals(width - ball.getFloatWidth(), ball.getFloatX());
        assertEquals(100, ball.getFloatY());
        assertEquals(ball.getFloatX(), FloatConfigUtils.getPosition(game).getX());
    }

    @Test
    public void anIdleBallHidesHalfWayIntoItsSide() {
        MiFloatView ball = signIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(-ball.getFloatWidth() / 2, ball.getFloatX());
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball.status);
        ball.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ball.getFloatX());
        assertFalse(MiFloatManager.isMenuAdded(manager));
    }

    @Test
    public void aTapOpensTheMenuBesideTheBallAndATapOutsideClosesIt() {
        MiFloatView ball = signIn();
        for (int open = 0; open < 2; open++) {
            ball.performClick();
            await(() -> MiFloatManager.isMenuAdded(manager));
            ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) MiFloatManager.getMenuView(manager).getLayoutParams();
            assertEquals(ball.getFloatWidth(), place.leftMargin);
            MiFloatManager.getMaskView(manager).performClick();
            assertFalse(MiFloatManager.isMenuAdded(manager));
            assertFalse(onScreen(game, MiFloatManager.getMaskView(manager)));
        }
    }

    @Test
    public void dontRemindIsKeptWhenTheBallIsHiddenAgain() {
        MiFloatView ball = signIn();
        drag(ball, content().getWidth() / 2f - ball.getFloatWidth() / 2f, content().getHeight());
        Dialog question = ShadowDialog.getLatestDialog();
        assertNotNull(question);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) question.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) buttons.getChildAt(2)).performClick();
        await(() -> !onScreen(game, MiFloatManager.mFloatView));
        assertFalse(question.isShowing());

        game = Robolectric.buildActivity(Activity.class).setup().get();
        await(() -> onScreen(game, MiFloatManager.mFloatView));
        ball = MiFloatManager.mFloatView;
        drag(ball, content().getWidth() / 2f - ball.getFloatWidth() / 2f, content().getHeight());
        await(() -> !onScreen(game, MiFloatManager.mFloatView));
        assertEquals(question, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTurnedScreenWithoutContentKeepsTheBallOnItsSide() {
        MiFloatView ball = signIn();
        Configuration turned = new Configuration(game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        game.getWindow().getDecorView().dispatchConfigurationChanged(turned);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-ball.getFloatWidth() / 2, ball.getFloatX());
    }
}
