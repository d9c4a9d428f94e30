/*
 * Click handler for an exit-dialog button; it hides the window by setting the clicked view's root
 * view to GONE.
 */
package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** Exit dialog: the player stays; the dialog's window goes away. */
public class PauseTipButtonListener implements View.OnClickListener {
    public final ExitConfirmDialog dialog;

    public PauseTipButtonListener(ExitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Hiding the root view takes the whole window's content off screen, whichever view inside
        // it was clicked.
        v.getRootView().setVisibility(View.GONE);
    }
}
