/*
 * Closes the hide tip and its shade, then hands over to MiFloatManager's static hideFloat, which
 * is the path taken when the player hides the ball.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/** The hide tip's close: the tip and its shade go, and the float ball is hidden. */
public class CloseClickListener implements View.OnClickListener {
    public final MenuSetupRunnable owner;
    public final View fullScreenView;

    public CloseClickListener(MenuSetupRunnable owner, View fullScreenView) {
        this.owner = owner;
        this.fullScreenView = fullScreenView;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.removeFromParent(MiFloatManager.getTipView(owner.manager));
        ViewUtils.removeFromParent(fullScreenView);
        // The player may still get the shake question before the manager's listener hears that the
        // ball is paused.
        MiFloatManager.hideFloat(owner.manager);
    }
}
