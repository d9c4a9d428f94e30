/*
 * Links real-name verification to a payment in PayListActivity: success continues the payment
 * through continuePay, and failure ends it through onPayFailed with code -1001. Unlike the other
 * verification listeners in this package, neither branch finishes the activity itself.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decoder.StringDecoder2;

public class PayListRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListRealNameListener(PayListActivity activity) {
        this.activity = activity;
    }

    /**
     * Has no effect for this listener.
     */
    @Override
    public void closeProgress() {
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayListActivity.onPayFailed(activity, -1001, StringDecoder2.decode(new byte[]{}, 128));
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayListActivity.continuePay(activity);
    }
}
