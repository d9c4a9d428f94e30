/*
 * Button handler for the timeout dialog: it dismisses the dialog, then hands the same click to an
 * OpenDownloadListener built from the owner and the clicked view's context.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** Timeout dialog: closes it and opens the store page of the game-centre service app. */
public class TimeoutDownloadListener implements View.OnClickListener {
    public final DialogManager owner;
    public final AlertDialog dialog;

    public TimeoutDownloadListener(DialogManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new OpenDownloadListener(owner, v.getContext()).onClick(v);
    }
}
