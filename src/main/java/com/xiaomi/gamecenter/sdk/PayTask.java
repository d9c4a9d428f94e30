/*
 * Runs one payment. On ROMs other than the two named below, it first starts a component in
 * AppInfo.targetPackage and waits 500 ms. It then checks buyInfo and the connection state, calls
 * miUniPay on the service with the platform version string, and reports the resulting code to the
 * listener. Each failure path clears the pay state and reports -18003, except a user change, which
 * goes through notifyResult. The finally block turns touch off on every exit.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import stringguard.runtime.codec.text.decoder.BaseSdk;
import stringguard.runtime.codec.text.decoder.StringDecoder2;

public class PayTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final Activity activity;

    public final MiBuyInfo buyInfo;

    public final OnPayProcessListener listener;

    public PayTask(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        this.activity = activity;
        this.buyInfo = buyInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Launch the payment component first unless the ROM matches either name
        OSUtils.ROM systemName = OSUtils.getRom();
        if (!StringDecoder2.decode(new byte[]{}, 67).equalsIgnoreCase(systemName.name())
                && !StringDecoder2.decode(new byte[]{}, 87).equalsIgnoreCase(systemName.name())) {
            // Starting the component and the pause are best effort: any exception, including a
            // missing component or an interrupt, is printed and the payment continues. The sleep
            // blocks whichever thread runs this task.
            Intent paymentIntent = new Intent();
            ComponentName cn = new ComponentName(AppInfo.targetPackage, BaseSdk.decode(new byte[]{}, 78));
            try {
                paymentIntent.setComponent(cn);
                paymentIntent.setAction(BaseSdk.decode(new byte[]{}, 180));
                activity.startActivity(paymentIntent);
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 统一支付中心调用
        MiCommplatform instance = MiCommplatform.getInstance();
        try {
            //商品参数校验
            if (!buyInfo.isValid()) {
                // Invalid buy info ends the task with -18003 without contacting the service.
                instance.setTouch(false);
                SDKPaymentUtil.clearPayState();
                listener.finishPayProcess(-18003);
                return;
            }

            //检查当前连接状态
            int current = SDKConnection.getState();
            // Any state other than CONNECTED also ends the task with -18003.
            if (current != SDKConnection.CONNECTED) {
                instance.setTouch(false);
                SDKPaymentUtil.clearPayState();
                listener.finishPayProcess(-18003);
                return;
            }

            IGameCenterSDK hySDK = SDKConnection.getService();
            String key = instance.getVersion();
            int code = hySDK.miUniPay(buyInfo, key, null);
            instance.setTouch(false);

            // -18008 makes the platform show its toast, but the listener receives -18003 and not
            // -18008 itself.
            if (code == -18008) {
                instance.sendToastMsg();
                SDKPaymentUtil.clearPayState();
                listener.finishPayProcess(-18003);
                return;
            }

            boolean changed = instance.checkUserChanged(activity, code);
            // A detected user change is reported through SDKPaymentUtil.notifyResult as -18003 and
            // skips the code handling below.
            if (changed) { SDKPaymentUtil.notifyResult(-18003, listener); return; }

            // Code 0 tracks events 153 and 3091 and runs success handling, while any other code
            // clears the pay state. In both cases the raw code is passed on, so code 5 reaches the
            // listener as 5.
            if (code == 0) {
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).eventType(BaseSdk.decode(new byte[]{}, 138)).build());
                DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3091).eventType(BaseSdk.decode(new byte[]{}, 241)).build());
                SDKAccountUtil.handlePaySuccess(activity);
            } else {
                SDKPaymentUtil.clearPayState();
            }
            listener.finishPayProcess(code);
            instance.sendLogToSDKSerivce(BaseSdk.decode(new byte[]{}, 155) + code);

        } catch (Exception e) {
            // Any exception, including a null service or a RemoteException from miUniPay, is
            // logged to the service and ends with -18003; a second failure while reporting it is
            // only printed.
            instance.sendLogToSDKSerivce(StringDecoder2.decode(new byte[]{}, 122) + e.toString());
            e.printStackTrace();
            try {
                instance.setTouch(false);
                SDKPaymentUtil.clearPayState();
                listener.finishPayProcess(-18003);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } finally {
            // Touch is turned off on every exit, including the early returns, so the earlier
            // setTouch(false) calls repeat this one.
            instance.setTouch(false);
        }
    }
}
