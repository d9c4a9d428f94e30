/*
 * Reports the outcome of a real-name verification step back to a pay callback and closes the
 * owning PayListActivity. Both outcomes follow the same order: drop the CallModel entry under the
 * activity's call id, pass a result string and the stored request code to the callback, then
 * finish the activity with no transition animation. Only the result string differs between success
 * and failure.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decoder.StringDecoder;
import app.text.decoder.StringDecoder2;

public class PayCallbackRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    public final PayCallback payCallback;
    public final int requestCode;

    public PayCallbackRealNameListener(PayListActivity activity, PayCallback payCallback, int requestCode) {
        this.activity = activity;
        this.payCallback = payCallback;
        this.requestCode = requestCode;
    }

    /**
     * Has no effect for this listener.
     */
    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The entry is removed even when payCallback is null, and before any callback runs.
        CallModel.remove(PayListActivity.getCallId(activity));
        if (payCallback != null) {
            payCallback.onResult(requestCode, StringDecoder2.decode(new byte[]{}, 184));
        }
        activity.finish();
        // Passing 0 for both animations closes the activity without an exit transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallModel.remove(PayListActivity.getCallId(activity));
        if (payCallback != null) {
            payCallback.onResult(requestCode, StringDecoder.decode(new byte[]{}, 153));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
