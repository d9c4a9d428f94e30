/*
 * Keeps one shared manager that owns the float ball, its menu, the dim mask and the hide tip for
 * the current foreground activity. attach points it at an activity's content view, and show posts
 * the ball onto it; sign-in, resume, pause and exit drive that cycle. Every delayed or
 * cross-thread step goes through one main-looper handler, either as a posted runnable or as a
 * message routed to onMessage. Helper classes in this package reach the private state through
 * static accessors that take the manager as a parameter.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiFloatListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import java.lang.ref.WeakReference;

import strings.protect.runtime.codec.decoder.StringDecoder2;

/**
 * The float ball over the game screen after sign-in: attaches it to the foreground activity's content,
 * shows and hides it and its menu, and runs its delayed steps (messages 1000-1012) on the main thread.
 */
public class MiFloatManager {
    public interface DismissCallback {
        void onDismiss();
    }

    private static final String TAG = "MiFloatManager";
    /**
     * These are the message codes handled by onMessage. A ball left alone tucks into its side 3000
     * ms after it is attached or expanded.
     */
    private static final int MSG_HIDE_TO_SIDE = 1003;
    private static final int MSG_UPDATE = 1002;
    private static final int MSG_SHOW_AGAIN = 1008;
    private static final int MSG_HIDE_LEFT = 1009;
    private static final int MSG_HIDE_RIGHT = 1010;
    private static final int MSG_EXPAND = 1011;
    private static final MiFloatManager INSTANCE = new MiFloatManager();
    /**
     * Static, so one view outlives repeated attach calls for the same activity; attach rebuilds it
     * when the activity changes.
     */
    public static MiFloatView mFloatView;

    /**
     * Both are set to the full screen size by updateScreenConfig.
     */
    public final FloatBounds floatBounds = new FloatBounds();
    public final FloatBounds screenBounds = new FloatBounds();
    /**
     * Bound to the main looper, so messages and posts sent from any thread run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg.what);
        }
    };
    private final FloatStateListener floatViewListener = new FloatStateHandler(this);
    /**
     * Treats a jolt as a shake: the acceleration vector's length must pass 2.5 g, about 24.5 m/s².
     * For example, (20, 15, 5) gives about 25.5 and brings the ball back, while (15, 15, 10) gives
     * about 23.5 and does not.
     */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // The length check keeps arrays with fewer than three values from being indexed.
            if (event.values.length > 2 && Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1]
                    + event.values[2] * event.values[2]) > 2.5 * SensorManager.GRAVITY_EARTH) {
                handler.sendEmptyMessage(MSG_SHOW_AGAIN);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    /**
     * Held weakly so the manager doesn't keep a finished activity alive. It starts empty, so
     * getContext returns null until attach or sign-in sets it.
     */
    private WeakReference<Context> context = new WeakReference<>(null);
    private ViewGroup container;
    private View contentView;
    private View maskView;
    private View menuView;
    private View tipView;
    private SensorManager sensorManager;
    /**
     * showing, menuShowing and floatAdded are also changed by helper classes through the static
     * setters below.
     */
    private boolean showing;
    private boolean menuShowing;
    private boolean floatAdded;
    /**
     * Set only by the sign-in callbacks and onExit. It gates reattaching on resume and the shake's
     * show.
     */
    private boolean loggedIn;
    /**
     * Remembered so that a ball rebuilt in attach starts with the same red point.
     */
    private boolean redPoint;
    private MiFloatListener floatListener;

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    /** Told when the ball is ready after sign-in, and when the player hides it (paused until a shake). */
    public void setFloatListener(MiFloatListener listener) {
        floatListener = listener;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The static accessors take the manager as a parameter rather than using this; the package's
     * runnables and listeners use them to read and change private state.
     */
    public static Context getContext(MiFloatManager m) {
        return m.context.get();
    }

    public static ViewGroup getContainer(MiFloatManager m) {
        return m.container;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static View getContentView(MiFloatManager m) {
        return m.contentView;
    }

    /**
     * Both this and getFloatView return the shared static view, whatever manager is passed.
     */
    public static View getFloatLayout(MiFloatManager m) {
        return mFloatView;
    }

    public static MiFloatView getFloatView(MiFloatManager m) {
        return mFloatView;
    }

    public static FloatStateListener getFloatViewListener(MiFloatManager m) {
        return m.floatViewListener;
    }

    public static View getMaskView(MiFloatManager m) {
        return m.maskView;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

    public static View getMenuView(MiFloatManager m) {
        return m.menuView;
    }

    public static void setMenuView(MiFloatManager m, View view) {
        m.menuView = view;
    }

    public static View getTipView(MiFloatManager m) {
        return m.tipView;
    }

    public static void setTipView(MiFloatManager m, View view) {
        m.tipView = view;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager manager) {
        m.sensorManager = manager;
    }

    public static void setShowing(MiFloatManager m, boolean showing) {
        m.showing = showing;
    }

    public static void setMenuShowing(MiFloatManager m, boolean showing) {
        m.menuShowing = showing;
    }

    public static void setFloatAdded(MiFloatManager m, boolean added) {
        m.floatAdded = added;
    }

    public static boolean isFloatAdded(MiFloatManager m) {
        return m.floatAdded;
    }

    public static boolean isFloatShowing(MiFloatManager m) {
        return m.showing;
    }

    public static boolean isFloatViewAttached(MiFloatManager m) {
        return mFloatView != null && mFloatView.getParent() != null;
    }

    /**
     * True only while the flag is set and the menu view actually sits in a parent.
     */
    public static boolean isMenuAdded(MiFloatManager m) {
        return m.menuShowing && m.menuView != null && m.menuView.getParent() != null;
    }

    /** Attaches to an activity's content: the ball is laid over it. */
    public void attach(Context ctx) {
        // Only an activity has a content view to lay the ball over; any other context leaves the
        // earlier attachment as it was.
        if (!(ctx instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) ctx;
        context = new WeakReference<>(ctx);
        // contentView is the activity's own root layout, the first child of the content frame.
        container = activity.findViewById(android.R.id.content);
        contentView = container == null ? null : container.getChildAt(0);
        // A view is tied to the context it was made with, so a new activity gets a new ball. The
        // old ball is taken off its parent first so it doesn't linger on the previous screen.
        if (mFloatView == null || mFloatView.getContext() != ctx) {
            ViewUtils.removeFromParent(mFloatView);
            mFloatView = new MiFloatView(ctx);
            mFloatView.setListener(floatViewListener);
            mFloatView.setRedPoint(redPoint);
        }
        // Replaced on every attach so that rotation callbacks work with the newest context.
        mFloatView.setLayoutListener(new FloatLayoutAdapter(this, ctx));
        maskView = new View(ctx);
        // Black at alpha 80 of 255, about 31% dark. A tap on it closes the menu.
        maskView.setBackgroundColor(Color.argb(80, 0, 0, 0));
        maskView.setOnClickListener(v -> hideMenu());
        // Done last so the bounds are measured on the new activity's screen.
        updateScreenConfig(this, ctx);
    }

    public void show() {
        if (container != null && mFloatView != null) {
            // Needs a prior attach. The ball goes to the position saved in preferences, which is
            // (0, 0) when nothing was saved.
            handler.post(new ShowFloatRunnable(this, FloatConfigUtils.getPosition(getContext(this))));
        }
    }

    public void dismiss() {
        hideMenu();
        // Every pending message and posted runnable is cleared first, which drops any queued hide
        // timer or show. The release and hide are posted afterwards so they are not cleared with
        // them.
        handler.removeCallbacksAndMessages(null);
        handler.post(new FloatReleaseTask(this, false));
        hideFloat();
    }

    public void hideFloat() {
        // This is the SDK's own hide and asks the player nothing, unlike the static hideFloat
        // below.
        handler.post(new HideFloatRunnable(this));
    }

    /** The player hides the ball: asked first whether a shake should bring it back, until they answer "don't remind". */
    public static void hideFloat(MiFloatManager m) {
        m.hideMenu();
        Context ctx = getContext(m);
        // The question needs an activity for its dialog and is asked only until the choice file
        // holds the checked key. Otherwise the listener is told at once.
        if (ctx instanceof Activity && !sensorChoice(ctx).contains(StringDecoder2.decode(new byte[]{}, 223))) {
            // The listener is told only after the player answers, through the callback passed to
            // the dialog's buttons.
            m.askSensor((Activity) ctx, m.floatListener::onFloatPaused);
        } else {
            m.floatListener.onFloatPaused();
        }
    }

    /** Where NoRemindClickListener keeps the player's answer to the shake question. */
    private static SharedPreferences sensorChoice(Context ctx) {
        return ctx.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 42), Context.MODE_PRIVATE);
    }

    /**
     * Both buttons get the dialog and the callback, so their listeners can close the dialog and
     * then report the answer.
     */
    private void askSensor(Activity activity, DismissCallback callback) {
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView question = new TextView(activity);
        question.setText("Shake the phone to bring the ball back?");
        layout.addView(question);
        Button enable = new Button(activity);
        enable.setText("Turn on");
        enable.setOnClickListener(new EnableSensorClickListener(this, dialog, callback));
        layout.addView(enable);
        Button noRemind = new Button(activity);
        noRemind.setText("Don't remind me");
        noRemind.setOnClickListener(new NoRemindClickListener(this, dialog, callback));
        layout.addView(noRemind);
        dialog.setContentView(layout);
        dialog.show();
    }

    public void hideMenu() {
        // The flag is cleared along with the views, so isMenuAdded reports false at once.
        ViewUtils.removeFromParent(maskView);
        ViewUtils.removeFromParent(menuView);
        menuShowing = false;
    }

    public static void showMenu(MiFloatManager m) {
        // Built once and reused, so later calls only reposition the same view.
        if (m.menuView == null) {
            TextView menu = new TextView(getContext(m));
            menu.setText("Game centre");
            menu.setGravity(Gravity.CENTER);
            menu.setTextColor(Color.BLACK);
            menu.setBackgroundColor(Color.rgb(245, 245, 245));
            m.menuView = menu;
        }
        // Positioning is posted, so it runs on the main thread after work already queued there.
        m.handler.post(new PositionFloatRunnable(m, mFloatView, m.menuView));
    }

    /** The player may not hide the ball: the tip says how to switch that on, unless they asked not to be told. */
    public static void showHideTip(MiFloatManager m) {
        Context ctx = getContext(m);
        // Uses the same file and key that BackClickListener writes. Once the flag is true, the tip
        // is skipped and the ball only greys out.
        if (ctx != null && !ctx.getSharedPreferences(BackClickListener.PREFS, Context.MODE_PRIVATE).getBoolean("noRemind", false)) {
            // The tip is built on the main thread because it adds views to the screen.
            m.handler.post(() -> {
                try {
                    new MenuSetupRunnable(m).run();
                } catch (RuntimeException e) {
                    // the tip's layout is looked up by a name that isn't there: the ball greys out for a moment instead
                    Logger.e(TAG, Logger.getStackTraceString(e));
                    mFloatView.disableForAWhile();
                }
            });
        } else if (mFloatView != null) {
            mFloatView.disableForAWhile();
        }
    }

    /**
     * Called as a drag starts: the pending side-hide is cancelled so the ball doesn't slide away
     * under the finger, and the ball is drawn above its siblings.
     */
    public static void prepareMove(MiFloatManager m) {
        m.handler.removeMessages(MSG_HIDE_TO_SIDE);
        if (mFloatView != null) {
            mFloatView.bringToFront();
        }
    }

    /** Ends a touch; a ball hidden at a side stays so (a tap on it expands it). */
    public static void resetTouchState(MiFloatManager m) {
        if (mFloatView != null) {
            // Only the drag flag is cleared; status and position are left as they are.
            mFloatView.resetTouch();
        }
    }

    public static void updateFloatView(MiFloatManager m) {
        if (mFloatView != null) {
            mFloatView.refreshView();
            // Moving the ball to its own position runs it through moveTo's clamping again, which
            // pulls it back inside a parent that has shrunk.
            mFloatView.moveTo(mFloatView.getFloatX(), mFloatView.getFloatY());
        }
    }

    public static void updateMenuLayout(MiFloatManager m) {
        // Hiding and then showing places the menu again against the ball's current position.
        m.hideMenu();
        showMenu(m);
    }

    /**
     * floatBounds also gets the whole screen size, so after every call it matches screenBounds.
     */
    public static void updateScreenConfig(MiFloatManager m, Context ctx) {
        m.screenBounds.width = ScreenUtils.getScreenWidth(ctx);
        m.screenBounds.height = ScreenUtils.getScreenHeight(ctx);
        m.floatBounds.width = m.screenBounds.width;
        m.floatBounds.height = m.screenBounds.height;
    }

    public static void onFloatViewAttached(MiFloatManager m) {
        m.floatAdded = true;
        // The message is removed before it is sent, so only one hide timer is ever pending. The
        // ball tucks into its side 3000 ms later unless a drag cancels it.
        m.handler.removeMessages(MSG_HIDE_TO_SIDE);
        m.handler.sendEmptyMessageDelayed(MSG_HIDE_TO_SIDE, 3000);
    }

    private void onMessage(int what) {
        // Messages can arrive after dismiss or before the first attach; with no ball there is
        // nothing to change.
        if (mFloatView == null) {
            return;
        }
        switch (what) {
            case MSG_HIDE_TO_SIDE:
            // All three hide codes do the same thing, because hideToSide picks the side from the
            // ball's position, not from the code. No hide happens while the menu is open.
            case MSG_HIDE_LEFT:
            case MSG_HIDE_RIGHT:
                if (!menuShowing) {
                    mFloatView.hideToSide();
                }
                break;
            case MSG_EXPAND:
                // Brings a side-hidden ball back out and re-arms the timer, so the ball tucks away
                // again 3000 ms later.
                mFloatView.cancelHide();
                handler.sendEmptyMessageDelayed(MSG_HIDE_TO_SIDE, 3000);
                break;
            case MSG_UPDATE:
                updateFloatView(this);
                break;
            case MSG_SHOW_AGAIN:
                // A shake shows the ball only for a signed-in player whose ball isn't already
                // showing.
                if (loggedIn && !showing) {
                    show();
                }
                break;
            default:
                break;
        }
    }

    public void showRedPoint() {
        // Stored even when there is no view yet, so attach applies it to the next ball it builds.
        redPoint = true;
        if (mFloatView != null) {
            mFloatView.setRedPoint(true);
        }
    }

    public void hideRedPoint() {
        redPoint = false;
        if (mFloatView != null) {
            mFloatView.setRedPoint(false);
        }
    }

    public void pauseMarquee() {
        MiMsgManager.getInstance().stopMarquee();
    }

    /** A new screen came up: a signed-in player's ball moves onto it. */
    public void onResume(Activity activity) {
        // Reattaches only when the resumed activity differs from the current one; a cleared weak
        // reference also counts as different.
        if (loggedIn && activity != getContext(this)) {
            attach(activity);
            show();
        }
    }

    public void onPause() {
        hideMenu();
        // Stops the side-hide timer while the screen is away; onFloatViewAttached starts it again.
        handler.removeMessages(MSG_HIDE_TO_SIDE);
    }

    public void onExit() {
        // Cleared before dismiss so that a later shake or resume doesn't show the ball again.
        loggedIn = false;
        dismiss();
    }

    public void onLoginSucceeded() {
        loggedIn = true;
        // The ball goes on the activity in front. If that activity is already gone, nothing is set
        // up and the listener isn't told, but loggedIn stays true, so the next onResume attaches.
        WeakReference<Activity> foreground = MiCommplatform.foregroundActivity;
        Activity activity = foreground == null ? null : foreground.get();
        if (activity != null) {
            context = new WeakReference<>(activity);
            handler.post(new FloatInitTask(this));
            // Called right away, without waiting for the posted init task to run.
            floatListener.onFloatReady();
        }
    }

    public void onLoginFailed() {
        loggedIn = false;
        // Posted like the other view changes, so the hide runs on the main thread.
        handler.post(new HideFloatRunnable(this));
    }
}
