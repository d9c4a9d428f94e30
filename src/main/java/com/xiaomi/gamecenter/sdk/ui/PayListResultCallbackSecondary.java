/*
 * Handles payment results for PayListActivity the same way as PayListResultCallback but records
 * its own event numbers: 3082 for error code 185, 3081 for other errors and 3080 for success. Once
 * the patch proxy lets the call through, the tracking call comes first and the outcome is then
 * forwarded unchanged to onPayFailed or onPaySucceeded.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.text.decoder.StringDecoder2;

public class PayListResultCallbackSecondary implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayListResultCallbackSecondary(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errCode, String error) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), error}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // As in PayListResultCallback, 185 only selects the counted event; the forwarding below
        // does not depend on it.
        if (errCode == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3082).eventType(StringDecoder2.decode(new byte[]{}, 123)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3081).eventType(StringDecoder2.decode(new byte[]{}, 194)).build());
        }
        PayListActivity.onPayFailed(activity, errCode, error);
    }

    @Override
    public void onSuccess(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3080).eventType(StringDecoder2.decode(new byte[]{}, 93)).build());
        PayListActivity.onPaySucceeded(activity, result);
    }
}
