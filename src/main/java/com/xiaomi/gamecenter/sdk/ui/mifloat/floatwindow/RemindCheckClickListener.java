/*
 * Logs the box's activated state when it is clicked. Nothing is stored here; BackClickListener
 * reads the box's checked state when the tip is left.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The hide tip's "don't remind me" box; the choice is kept when the tip is left with Back. */
public class RemindCheckClickListener implements View.OnClickListener {
    public final MenuSetupRunnable owner;

    public RemindCheckClickListener(MenuSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.d(MiFloatManager.getTag(), "remind box " + v.isActivated());
    }
}
