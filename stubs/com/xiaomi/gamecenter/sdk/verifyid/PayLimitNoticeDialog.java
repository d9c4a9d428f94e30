// Stand-in for the minor pay-limit notice: a plain dialog with the notice and two buttons.
package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.Activity;
import android.app.AlertDialog;

public class PayLimitNoticeDialog {
    public interface OnActionListener {
        void onCancel();

        void onConfirm();
    }

    private final AlertDialog dialog;

    public PayLimitNoticeDialog(Activity activity, String message, OnActionListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel())
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onConfirm())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
