/*
 * Receives the result of a payment and passes it to the game's OnPayProcessListener through
 * SDKPaymentUtil.notifyResult. On failure it records an event, logs the result, shows the service
 * message as a toast, clears the pay state and maps the status to a callback code. On success it
 * records tracking events, using the account type looked up from userId, runs
 * SDKAccountUtil.handlePaySuccess and then notifies with code 0.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayResultListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.PayEventRecorder;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

import stringguard.runtime.codec.text.decoder.BaseSdk;
import stringguard.runtime.codec.text.decoder.StringDecoder2;

public class PayCallback implements PayResultListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read only on success, to look up the account type for tracking.
     */
    public final String userId;

    public final Activity activity;

    public final OnPayProcessListener listener;

    public PayCallback(String userId, Activity activity, OnPayProcessListener listener) {
        this.userId = userId;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPayFailed(int status, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), message}, this, changeQuickRedirect, false, 315, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        PayEventRecorder.record(StringDecoder2.decode(new byte[]{}, 224));
        Logger.d(Logger.DEF_TAG, BaseSdk.decode(new byte[]{}, 162)
                + status + StringDecoder2.decode(new byte[]{}, 159) + message);
        // A duration of 0 is the value of Toast.LENGTH_SHORT; the text is the message exactly as
        // the payment side supplied it.
        Toast.makeText(activity,message,0).show();
        SDKPaymentUtil.clearPayState();

        // Example: status 713 or 606 becomes -18005, while any other status, such as 500, becomes
        // -18003.
        int callbackCode = (status == 713 || status == 606)
                ? -18005 : -18003;
        SDKPaymentUtil.notifyResult(callbackCode, listener);
    }

    @Override
    public void onPaySuccess(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 314, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        PayEventRecorder.record(BaseSdk.decode(new byte[]{}, 168));
        Logger.d(Logger.DEF_TAG, StringDecoder2.decode(new byte[]{}, 166) + data);
        AccountType type = PackgeInfoHelper.getInstance().getAccountType(userId);
        if (type != null) {
            // The step carries the enum ordinal as text, so the first AccountType constant reports
            // "0"; reordering the constants changes the reported values.
            String typeCode = String.valueOf(type.ordinal());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder2.decode(new byte[]{}, 75)).step(typeCode).build());
        } else {
            // Without an account type, event 153 is tracked with a different event type and no
            // step.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder2.decode(new byte[]{}, 22)).build());
        }

        SDKAccountUtil.handlePaySuccess(activity);
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3090).eventType(StringDecoder2.decode(new byte[]{}, 58)).build());
        // Code 0 reaches the listener only after success handling and tracking number 3090 have
        // run.
        SDKPaymentUtil.notifyResult(0, listener);
    }
}
