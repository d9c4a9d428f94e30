/*
 * Replaces a view's touch handling with a listener that recognizes taps itself. It calls an
 * OnClickListener when a press ends close to where it started and within the system tap timeout.
 * setTapListener installs it with all touch events consumed.
 */
package app.ad.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TapClickHelper {

    public static void setTapListener(View view, View.OnClickListener listener) {
        attachTouchListener(view, true, listener);
    }

    /**
     * result is returned from every onTouch call. Passing true consumes the events, so the view's
     * own onTouchEvent, including its normal click handling, does not run.
     */
    public static void attachTouchListener(View view, final boolean result, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            public int touchSlop = -1;
            public float downX;
            public float downY;
            public long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch slop is read from the view's context on the first event and cached in
                // this listener; -1 marks it as not yet read.
                if (touchSlop < 0) {
                    ViewConfiguration config = ViewConfiguration.get(v.getContext());
                    touchSlop = config.getScaledTouchSlop();
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Raw screen coordinates keep the distance measurement independent of where
                    // the view sits.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float deltaX = Math.abs(event.getRawX() - downX);
                    float deltaY = Math.abs(event.getRawY() - downY);
                    // With a slop of 8 px, releasing 5 px away within the tap timeout counts as a
                    // click, while moving 10 px does not. Move and cancel events change nothing
                    // here.
                    float deltaTime = Math.abs(System.currentTimeMillis() - downTime);
                    // treat a short press that barely moved as a click
                    if (deltaX < touchSlop
                            && deltaY < touchSlop
                            && deltaTime < ViewConfiguration.getTapTimeout()) {

                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                }
                return result;
            }
        });
    }
}
