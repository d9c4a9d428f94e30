/*
 * Handles the positive button of the dialog built by ShowDialogTask: it calls FloatUtils.open with
 * the owner's activity, a fixed decoded string and an empty string, then dismisses the dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtils;

import encrypted.strings.runtime.codec.decoder.BaseSdk;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only its activity is read, as the context for FloatUtils.open.
     */
    public final ShowDialogTask owner;

    public DialogClickListener(ShowDialogTask owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 217, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FloatUtils.open(this.owner.activity, BaseSdk.decode(new byte[]{}, 203), "");
        // The dialog is dismissed after the open call, whatever value arrives in which.
        dialog.dismiss();
    }
}
