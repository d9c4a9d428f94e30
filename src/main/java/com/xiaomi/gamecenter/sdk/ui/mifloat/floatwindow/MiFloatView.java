/*
 * Draws the float ball as a coloured circle inside a frame, and moves it by setting its x and y
 * within its parent. A touch either drags the ball, clamped so that half of it can pass either
 * side, or counts as a click if it barely moved. A drag ends by snapping to the nearer side, or,
 * if dropped on the bottom middle, by asking to hide. Side-hiding and expanding move the view to
 * its new x at once and animate it from the old place. status decides the colour and whether
 * hiding is allowed.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

/**
 * The float ball: a round icon over the game that the player drags; let go, it snaps to the nearer side,
 * and after a while it hides half-way into that side until it is touched again.
 */
public class MiFloatView extends FrameLayout {
    public enum STATUS {
        NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO
    }

    private static final String TAG = "MiFloatView";
    /**
     * refreshView must be called after status changes for the colour to follow; NOTHING_CAN_DO
     * survives resetState.
     */
    public STATUS status = STATUS.NORMAL;
    private final ImageView iconView;
    /**
     * The ball's side in pixels, 48 dp: 144 px at density 3.
     */
    private final int size;
    /**
     * The distance a finger must travel before a touch counts as a drag.
     */
    private final int touchSlop;
    /**
     * Blocks hideToSide while set. It is cleared by cancelAnimation and resetState and is also
     * reachable through the static setter.
     */
    private boolean animating;
    private FloatStateListener listener;
    private FloatLayoutListener layoutListener;
    private AndroidBug54971Workaround.OnKeyboardChangeListener keyboardListener;
    private boolean redPoint;
    /**
     * The finger's raw screen position and the view's position at ACTION_DOWN; a drag moves the
     * view by the finger's offset from these.
     */
    private float downX;
    private float downY;
    private float startX;
    private float startY;
    /**
     * True once the finger has passed touchSlop during the current touch.
     */
    private boolean moving;

    public MiFloatView(Context context) {
        super(context);
        size = (int) (48 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        setLayoutParams(new LayoutParams(size, size));
        // onTouchEvent never passes DOWN or UP to the superclass, so on touch this listener runs
        // only through performClick on a tap.
        setOnClickListener(new FloatViewClickListener(this));
        refreshView();
    }

    public static String getLogTag() {
        return TAG;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static FloatStateListener getFloatListener(MiFloatView view) {
        return view.listener;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public static AndroidBug54971Workaround.OnKeyboardChangeListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public void setListener(FloatStateListener listener) {
        this.listener = listener;
    }

    public void setLayoutListener(FloatLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /** The screen turned or changed size: the manager's area and the ball's side follow it. */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutListener != null) {
            // The three calls run in this order within one change, and the width is read from the
            // parent at this moment.
            layoutListener.onScreenRotationPrepare(newConfig.orientation);
            layoutListener.onConfigurationChanged(newConfig);
            layoutListener.onScreenRotationConfirmed(parentWidth());
        }
    }

    public void setRedPoint(boolean shown) {
        redPoint = shown;
        refreshView();
    }

    /** Draws the ball: blue, orange with a message waiting, grey while it can't be used. */
    public void refreshView() {
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        // Grey wins over the red point while the ball is disabled or nothing can be done.
        ball.setColor(status == STATUS.NOTHING_CAN_DO || status == STATUS.DISABLE ? Color.GRAY
                : redPoint ? Color.rgb(255, 140, 0) : Color.rgb(30, 110, 230));
        iconView.setBackground(ball);
    }

    public int getFloatX() {
        return (int) getX();
    }

    public int getFloatY() {
        return (int) getY();
    }

    public int getFloatWidth() {
        // Before the first layout the width is 0, so the 48 dp size is used instead.
        return getWidth() > 0 ? getWidth() : size;
    }

    public int getFloatHeight() {
        return getHeight() > 0 ? getHeight() : size;
    }

    private int parentWidth() {
        View parent = (View) getParent();
        // Falls back to the display width when the ball has no parent or the parent hasn't been
        // laid out.
        return parent == null || parent.getWidth() == 0 ? getResources().getDisplayMetrics().widthPixels : parent.getWidth();
    }

    private int parentHeight() {
        View parent = (View) getParent();
        return parent == null || parent.getHeight() == 0 ? getResources().getDisplayMetrics().heightPixels : parent.getHeight();
    }

    public void moveTo(int x, int y) {
        // x may go half a ball past either side, while y must keep the whole ball on screen. For a
        // 144 px ball in a 1080 px parent, x runs from -72 to 1008.
        setX(Math.max(-getFloatWidth() / 2, Math.min(x, parentWidth() - getFloatWidth() / 2)));
        setY(Math.max(0, Math.min(y, parentHeight() - getFloatHeight())));
    }

    public boolean isAtLeft() {
        return getFloatX() <= 0;
    }

    public boolean isAtRight() {
        return getFloatX() + getFloatWidth() >= parentWidth();
    }

    /** Dropped on the bottom edge's middle: the player wants the ball gone. */
    private boolean isInHideArea() {
        // For a 1080 px parent, the ball's centre must be within 180 px of 540 (x centre 361 to
        // 719), and the ball must touch the bottom edge.
        return getFloatY() + getFloatHeight() >= parentHeight()
                && Math.abs(getFloatX() + getFloatWidth() / 2 - parentWidth() / 2) < parentWidth() / 6;
    }

    public boolean isOnRightSide() {
        // Decided by the ball's centre: with a 144 px ball in a 1080 px parent, any x above 468
        // counts as right.
        return getFloatX() + getFloatWidth() / 2 > parentWidth() / 2;
    }

    /** Hides half-way into the side the ball is on. */
    public void hideToSide() {
        // Only a ball that is normal and not animating hides; a disabled or already hidden one is
        // left alone.
        if (status != STATUS.NORMAL || animating) {
            return;
        }
        boolean right = isOnRightSide();
        float shift = right ? getFloatWidth() / 2f : -getFloatWidth() / 2f;
        // The view jumps to its final x and the animation starts from the old place. For a 144 px
        // ball on the right of a 1080 px parent, x goes from 936 to 1008 and the slide starts 72
        // px to the left.
        Animation hide = new TranslateAnimation(-shift, 0, 0, 0);
        hide.setDuration(200);
        hide.setAnimationListener(right ? new HideRightAnimationListener(this) : new LeftHideAnimationListener(this));
        setX(right ? parentWidth() - getFloatWidth() / 2f : -getFloatWidth() / 2f);
        startAnimation(hide);
    }

    public void expandFromLeft() {
        expand(0, new NormalStartAnimationListener(this));
    }

    public void expandFromRight() {
        expand(parentWidth() - getFloatWidth(), new NormalStateAnimationListener(this));
    }

    private void expand(int x, Animation.AnimationListener animationListener) {
        // Uses the same jump-then-slide as hideToSide. Going from a right hide at x 1008 to 936,
        // the slide starts 72 px to the right.
        Animation show = new TranslateAnimation(getX() - x, 0, 0, 0);
        show.setDuration(200);
        show.setAnimationListener(animationListener);
        setX(x);
        startAnimation(show);
    }

    /** Greys the ball out for a moment (it can't be hidden); usable again at the animation's end. */
    public void disableForAWhile() {
        // The alpha isn't kept after the animation, so the ball returns to full opacity when it
        // ends.
        Animation fade = new AlphaAnimation(1f, 0.4f);
        fade.setDuration(600);
        fade.setAnimationListener(new DisableAnimationListener(this));
        startAnimation(fade);
    }

    public void cancelAnimation() {
        clearAnimation();
        animating = false;
    }

    public void cancelHide() {
        // Does nothing unless the ball is hidden at a side.
        if (status == STATUS.LEFT_HIDE) {
            expandFromLeft();
        } else if (status == STATUS.RIGHT_HIDE) {
            expandFromRight();
        }
    }

    void resetTouch() {
        moving = false;
    }

    public void resetState() {
        moving = false;
        animating = false;
        // NOTHING_CAN_DO is kept; every other status goes back to NORMAL.
        if (status != STATUS.NOTHING_CAN_DO) {
            status = STATUS.NORMAL;
        }
    }

    /**
     * Clears animation and touch state, re-enables clicks, and redraws so the colour matches the
     * status.
     */
    public void reset() {
        cancelAnimation();
        resetState();
        setClickable(true);
        setEnabled(true);
        refreshView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view itself moves during the drag, which
                // would shift view-relative ones.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                moving = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Until the finger passes touchSlop, the touch can still become a tap.
                if (!moving && Math.hypot(dx, dy) > touchSlop) {
                    moving = true;
                    if (listener != null) {
                        listener.onMoveStart();
                    }
                }
                if (moving) {
                    // The view follows the finger's offset from where the touch began, clamped by
                    // moveTo.
                    moveTo((int) (startX + dx), (int) (startY + dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drop in the hide area leaves the ball where it was dropped and only asks the
                // listener.
                if (moving && isInHideArea()) {
                    if (listener != null) {
                        listener.onHideRequest();
                    }
                } else if (moving) {
                    // Otherwise the ball snaps fully to the nearer side, at x 0 or at parentWidth
                    // minus its width.
                    moveTo(isOnRightSide() ? parentWidth() - getFloatWidth() : 0, getFloatY());
                    if (listener != null) {
                        listener.onMove(getFloatX(), getFloatY());
                        listener.onMoveFinish();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                moving = false;
                // Called at the end of every touch, whatever its outcome.
                if (listener != null) {
                    listener.onTouchFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
