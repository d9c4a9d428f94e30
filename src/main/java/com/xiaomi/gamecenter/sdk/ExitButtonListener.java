/*
 * Click handler that passes the dialog's activity to exitGame on the dialog's commplatform field.
 */
package com.xiaomi.gamecenter.sdk;

import android.view.View;

/** Exit dialog: the player leaves the game. */
public class ExitButtonListener implements View.OnClickListener {
    public final ExitConfirmDialog dialog;

    public ExitButtonListener(ExitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.commplatform.exitGame(dialog.activity);
    }
}
