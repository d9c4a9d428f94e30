// Stand-in for the ad SDK's RelativeLayout that records where the last click went down and up, for the
// click macros of the ad's monitor URLs (getViewEventInfo).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ads.analytics.TrackingParams;

public class EventRecordRelativeLayout extends RelativeLayout {
    private final TouchRecorder recorder = new TouchRecorder();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        recorder.record(event);
        return super.dispatchTouchEvent(event);
    }

    public TrackingParams getViewEventInfo() {
        return recorder.params(this);
    }
}
