package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import iIiii1i.iiiIII11.iiiIII11.iiIIii1I.iiIIii1I.iiIIii1I;
import iIiii1i.iiiIII11.iiiIII11.iiIIii1I.iiIIii1I.iiiIII11_2;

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

    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallModel.remove(PayListActivity.getCallId(activity));
        if (payCallback != null) {
            payCallback.onResult(requestCode, iiiIII11_2.iiIIii1I(new byte[]{}, 184));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallModel.remove(PayListActivity.getCallId(activity));
        if (payCallback != null) {
            payCallback.onResult(requestCode, iiIIii1I.iiIIii1I(new byte[]{}, 153));
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
