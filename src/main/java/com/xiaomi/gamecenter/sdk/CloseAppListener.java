/*
 * Click handler that dismisses its dialog, then closes the activity and the ones below it in its
 * task with finishAffinity.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** Connection error dialog: closes it and the game. */
public class CloseAppListener implements View.OnClickListener {
    public final DialogManager owner;
    public final Activity activity;
    public final AlertDialog dialog;

    public CloseAppListener(DialogManager owner, Activity activity, AlertDialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog isn't left on a finishing activity's window.
        dialog.dismiss();
        activity.finishAffinity();
    }
}
