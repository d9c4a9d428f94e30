/*
 * Closes the hide tip and its full-screen shade. If the tip's check box is ticked, it stores a
 * flag that MiFloatManager.showHideTip reads, and the tip is then skipped from then on.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/** The hide tip's back: the tip and its shade go; a ticked "don't remind me" is kept. */
public class BackClickListener implements View.OnClickListener {
    /**
     * The same file is read by MiFloatManager.showHideTip for the "noRemind" key.
     */
    static final String PREFS = "gamecenter_float_tip";
    public final MenuSetupRunnable owner;
    public final View fullScreenView;
    public final CheckBox remindCheckBox;

    public BackClickListener(MenuSetupRunnable owner, View fullScreenView, CheckBox remindCheckBox) {
        this.owner = owner;
        this.fullScreenView = fullScreenView;
        this.remindCheckBox = remindCheckBox;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.removeFromParent(MiFloatManager.getTipView(owner.manager));
        ViewUtils.removeFromParent(fullScreenView);
        if (remindCheckBox.isChecked()) {
            // Only true is ever written here, so an unticked box leaves any earlier choice as it
            // was.
            MiFloatManager.getContext(owner.manager).getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean("noRemind", true).apply();
        }
    }
}
