/*
 * Handles the two buttons of a pay-limit notice dialog, acting on the PayListActivity held by its
 * PayLimitHandler. Cancelling fails the payment with code 3106. Confirming resumes payment only
 * when the tag given at construction equals one fixed decoded string, and otherwise does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

import app.text.decoder.StringDecoder;
import app.text.decoder.StringDecoder2;

public class PayLimitNoticeListener implements PayLimitNoticeDialog.OnActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String tag;
    public final PayListActivity.PayLimitHandler limitHandler;

    public PayLimitNoticeListener(PayListActivity.PayLimitHandler limitHandler, String tag) {
        this.limitHandler = limitHandler;
        this.tag = tag;
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayListActivity.onPayFailed(limitHandler.activity, 3106, StringDecoder.decode(new byte[]{}, 70));
    }

    @Override
    public void onConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Calling equals on the decoded constant means a null tag does not throw; it simply does
        // not match.
        if (StringDecoder2.decode(new byte[]{}, 11).equals(tag)) {
            PayListActivity.proceedPayment(limitHandler.activity);
        }
    }

}
