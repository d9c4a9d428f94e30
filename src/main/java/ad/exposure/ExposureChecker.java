/*
 * Decides when a view counts as shown. Each run polls on the given Handler, and once the view has
 * stayed at least half visible by height for half of TimeUtils.msPerSecond, it calls the listener
 * once. Any poll that finds the view hidden clears the start time and reschedules, so the
 * visibility must be unbroken. A null view clears the timer and stops polling, and the caller must
 * post the first run.
 */
package ad.exposure;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.ad.util2.TimeUtils;

public class ExposureChecker implements Runnable {

    public Handler handler;
    public View view;
    public AdShowListener listener;
    /**
     * Half of msPerSecond; TimeUtils.isTimeExceeded compares it against firstVisibleTime.
     */
    public final int visibleDurationMs = TimeUtils.msPerSecond / 2;
    public long firstVisibleTime = 0; // 记录曝光开始时间
    public boolean reported = false; // 是否已经上报过曝光

    public ExposureChecker(Handler handler, View view, AdShowListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        if (reported) {
            // 如果已经上报过曝光，不再继续检查
            return;
        }

        if (view == null) {
            // 视图为空，重置状态
            firstVisibleTime = 0;
            return;
        }

        if (isViewVisible(view, 0.5f)) {
            long currentTime = System.currentTimeMillis();
            // Zero means no visible stretch is under way, so only the first visible poll after a
            // reset records the start.
            if (firstVisibleTime == 0) {
                firstVisibleTime = currentTime;
            }

            if (TimeUtils.isTimeExceeded(firstVisibleTime, visibleDurationMs)) {
                // Drops any queued repeat before marking the view as reported, so no further poll
                // runs.
                handler.removeCallbacks(this);
                reported = true;
                notifyAdShow();
            } else {
                // Polls again every tenth of msPerSecond until the threshold is crossed.
                handler.postDelayed(this, TimeUtils.msPerSecond / 10);
            }
        } else {
            handler.postDelayed(this, TimeUtils.msPerSecond / 10);
            firstVisibleTime = 0;
            reported = false;
        }
    }

    /**
     * Only height is checked against ratio: with a measured height of 200 and a ratio of 0.5, the
     * globally visible rect must be at least 100 tall, and the width only needs to be positive.
     */
    public final boolean isViewVisible(View view, double ratio) {
        if (view == null) {
            return false;
        }

        // isAttachedToWindow exists from API 19, so older versions fall back to isViewAttached,
        // which checks for a window token.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
                return false;
            }
        }

        Rect windowVisibleRect = new Rect();
        // False when the view is fully clipped or off screen.
        if (!view.getGlobalVisibleRect(windowVisibleRect)) {
            return false;
        }
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        return viewHeight > 0 && viewWidth > 0 &&
                windowVisibleRect.bottom - windowVisibleRect.top >= viewHeight * ratio;
    }

    public final void notifyAdShow() {
        listener.onAdShow();
    }

    public final boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    public interface AdShowListener {
        void onAdShow();
    }
}
