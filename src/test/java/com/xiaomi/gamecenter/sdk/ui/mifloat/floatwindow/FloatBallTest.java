/*
 * Tests the float ball that the SDK puts over the game's content view after sign-in: how it first
 * shows, its ready callback, dragging and snapping to a side, hiding half-way when idle, the menu
 * with its mask, the hide question at the bottom edge, and a turned screen. startGame installs the
 * service, opens the game and waits until MiFloatManager.mFloatView is a direct child of the
 * content view. Each test then acts on that static view, and end() in endGame takes it down.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.GameCenterServiceStandIn;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.await;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.end;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.installServiceApp;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.openGame;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.signInAnswer;
import static com.xiaomi.gamecenter.sdk.GameCentreStart.startLinkEnded;
import static org.robolectric.Shadows.shadowOf;

/**
 * The float ball over the game's screen: the app as Robolectric starts it, with the game-centre app installed; the
 * game screen's create signs in through it, and the sign-in puts the ball over the game (GameCentreStart).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private final MiFloatManager manager = MiFloatManager.getInstance();
    private Activity game;

    @Before
    public void startGame() {
        startLinkEnded();
        installServiceApp(RuntimeEnvironment.getApplication(), new GameCenterServiceStandIn());
        game = openGame();
        // The ball is added after the sign-in answer, so it is waited for separately.
        await(() -> onScreen(game, MiFloatManager.mFloatView));
    }

    @After
    public void endGame() {
        end();
    }

    /**
     * True only when the view is a direct child of the content view, so a view that was removed,
     * or added anywhere else, counts as off screen.
     */
    private static boolean onScreen(Activity activity, android.view.View view) {
        return view != null && view.getParent() == activity.findViewById(android.R.id.content);
    }

    /**
     * Sends down, move and up 10 ms apart, each 5 px in from the corner, so the ball's corner is
     * dropped near (toX, toY) before any snapping.
     */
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
        assertEquals(0, (int) signInAnswer());
        assertTrue(MiFloatManager.isFloatShowing(manager));
        assertEquals(MiFloatView.STATUS.NORMAL, MiFloatManager.mFloatView.status);
    }

    @Test
    public void theFloatCallbackIsToldTheBallIsReadyAfterSignIn() {
        List<Runnable> posted = new ArrayList<>();
        // The static handler is replaced before a second game opens, because the first sign-in ran
        // before the test could watch it; each task is recorded and still posted through super.
        MiCommplatform.MainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                posted.add(msg.getCallback());
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        };
        openGame();
        assertEquals(0, (int) signInAnswer());
        // onFloatReady posts its toast (a hidden name, so none shows)
        assertTrue(posted.stream().anyMatch(task -> task instanceof com.xiaomi.gamecenter.sdk.FloatToastTask));
    }

    @Test
    public void aDraggedBallSnapsToTheNearerSideAndItsPlaceIsKept() {
        MiFloatView ball = MiFloatManager.mFloatView;
        int width = content().getWidth();
        // Dropped past the middle, so the ball snaps right: its x becomes the width minus the ball
        // width, for example 1080 − 100 = 980, and the y it was dropped at is kept.
        drag(ball, width * 0.7f, 100);
        assertEquals(width - ball.getFloatWidth(), ball.getFloatX());
        assertEquals(100, ball.getFloatY());
        // The snapped x is saved, as reading it back through FloatConfigUtils shows.
        assertEquals(ball.getFloatX(), FloatConfigUtils.getPosition(game).getX());
    }

    @Test
    public void anIdleBallHidesHalfWayIntoItsSide() {
        MiFloatView ball = MiFloatManager.mFloatView;
        // After three idle seconds, the ball, still on its left starting side, slides half its
        // width off the edge: x = −width/2, for example −50 for a 100 px ball.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(-ball.getFloatWidth() / 2, ball.getFloatX());
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, ball.status);
        // A tap on a hidden ball only brings it back to x 0 and opens no menu.
        ball.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ball.getFloatX());
        assertFalse(MiFloatManager.isMenuAdded(manager));
    }

    @Test
    public void aTapOpensTheMenuBesideTheBallAndATapOutsideClosesIt() {
        MiFloatView ball = MiFloatManager.mFloatView;
        // Done twice, to show that opening the menu again after the mask closed it works the same.
        for (int open = 0; open < 2; open++) {
            ball.performClick();
            await(() -> MiFloatManager.isMenuAdded(manager));
            ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) MiFloatManager.getMenuView(manager).getLayoutParams();
            // A left margin of one ball width puts the menu just right of a ball at x 0.
            assertEquals(ball.getFloatWidth(), place.leftMargin);
            // Tapping the mask closes the menu and removes the mask as well.
            MiFloatManager.getMaskView(manager).performClick();
            assertFalse(MiFloatManager.isMenuAdded(manager));
            assertFalse(onScreen(game, MiFloatManager.getMaskView(manager)));
        }
    }

    @Test
    public void dontRemindIsKeptWhenTheBallIsHiddenAgain() {
        MiFloatView ball = MiFloatManager.mFloatView;
        // Dropping the ball centred on the bottom edge asks whether to hide it.
        drag(ball, content().getWidth() / 2f - ball.getFloatWidth() / 2f, content().getHeight());
        Dialog question = ShadowDialog.getLatestDialog();
        assertNotNull(question);
        // The third view in the dialog's first content child is the button pressed, so the dialog
        // has to keep that order.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) question.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) buttons.getChildAt(2)).performClick();
        await(() -> !onScreen(game, MiFloatManager.mFloatView));
        assertFalse(question.isShowing());

        // A new game screen signs in again, and the ball comes back over it.
        game = openGame();
        await(() -> onScreen(game, MiFloatManager.mFloatView));
        ball = MiFloatManager.mFloatView;
        drag(ball, content().getWidth() / 2f - ball.getFloatWidth() / 2f, content().getHeight());
        await(() -> !onScreen(game, MiFloatManager.mFloatView));
        // The latest dialog is still the first one, so hiding the ball the second time asked
        // nothing.
        assertEquals(question, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTurnedScreenKeepsTheBallOnItsSide() {
        MiFloatView ball = MiFloatManager.mFloatView;
        Configuration turned = new Configuration(game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Only the decor view is told of the landscape configuration; the posted work then runs,
        // and the ball ends half-hidden on its left side.
        game.getWindow().getDecorView().dispatchConfigurationChanged(turned);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-ball.getFloatWidth() / 2, ball.getFloatX());
    }
}
