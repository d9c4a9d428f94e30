/*
 * Ends the payment in PayListActivity once real-name verification finishes, whether it passed or
 * failed. Both branches close the activity without animation and then report failure code -1001
 * through onPayFailed. They differ only in the message string, so a passed verification does not
 * resume the payment here.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.text.decoder.StringDecoder;
import app.text.decoder.StringDecoder2;

public class PayListVerifyResultListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListVerifyResultListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The activity is finished before onPayFailed is called, so the failure report runs on an
        // activity that is already finishing.
        activity.finish();
        activity.overridePendingTransition(0, 0);
        PayListActivity.onPayFailed(activity, -1001, StringDecoder.decode(new byte[]{}, 223));
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
        PayListActivity.onPayFailed(activity, -1001, StringDecoder2.decode(new byte[]{}, 153));
    }
}
