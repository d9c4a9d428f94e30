// Part of the ad SDK stand-in: keeps the last touch on a view (screen coordinates of the press and
// the release, and the view's place and size; the press and the release within the view as offset and
// touch) as the tracking parameters of a click.
package com.miui.zeus.mimo.sdk.view;

import android.view.MotionEvent;
import android.view.View;

import ads.analytics.TrackingParams;

final class TouchRecorder {
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    void record(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
        }
    }

    TrackingParams params(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        TrackingParams params = new TrackingParams();
        params.downX = downX;
        params.downY = downY;
        params.upX = upX;
        params.upY = upY;
        params.viewX = location[0];
        params.viewY = location[1];
        params.offsetX = downX - location[0];
        params.offsetY = downY - location[1];
        params.touchX = upX - location[0];
        params.touchY = upY - location[1];
        params.width = view.getWidth();
        params.height = view.getHeight();
        return params;
    }
}
