/*
 * Callbacks from MiFloatView's touch handling. A drag gives onMoveStart, onMove and onMoveFinish;
 * a drop in the hide area gives onHideRequest; a tap reaches onClick. Every touch ends with
 * onTouchFinished.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float ball tells its manager: moves, clicks, hide requests, the end of a touch. */
public interface FloatStateListener {
    void onMoveStart();

    void onMove(int x, int y);

    void onMoveFinish();

    void onClick();

    void onHideRequest();

    void onTouchFinished();

    /** The view's click is the listener's onClick. */
    default void onFloatClick() {
        onClick();
    }

    /** The end of the disable animation: the ball is usable again, as at the end of a touch. */
    default void onAnimationFinished() {
        onTouchFinished();
    }
}
