/*
 * Consumes every touch on the shade behind the hide tip by returning true, so no event reaches the
 * game views beneath it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** The shade under the hide tip takes every touch, so the game is not touched through it. */
public class FullScreenTouchListener implements View.OnTouchListener {
    public final MenuSetupRunnable owner;

    public FullScreenTouchListener(MenuSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
