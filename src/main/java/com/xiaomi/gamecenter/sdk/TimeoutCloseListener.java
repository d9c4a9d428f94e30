/*
 * Button handler for the timeout dialog that only dismisses it; the connection attempt keeps
 * running and can still succeed later.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** Timeout dialog: closes it; the game goes on without the service. */
public class TimeoutCloseListener implements View.OnClickListener {
    public final DialogManager owner;
    public final AlertDialog dialog;

    public TimeoutCloseListener(DialogManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
