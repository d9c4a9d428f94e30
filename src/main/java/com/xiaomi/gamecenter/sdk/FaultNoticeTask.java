/*
 * Runnable that asks the server for a fault notice for the game and shows it, or else loads the
 * ordinary notices. run wraps appInfo in a MiAppEntry, and MessageRequest_GetFaultNotice.execute()
 * returns the FaultInfo directly, so run waits for the request on whatever thread runs it. With a
 * result code of 0 it starts ViewFaultNoticeActivity from MiAntiSDK's activity, passing the
 * FaultInfo and the entry as intent extras. Otherwise FaultNoticeRequestListener receives the
 * notice load outcome. Any exception is caught and logged, so a failure ends the task without
 * showing anything.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.TextDecoder;

public class FaultNoticeTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiAppInfo appInfo;

    public final MiCommplatform platform;

    public FaultNoticeTask(MiCommplatform commplatform, MiAppInfo appInfo) {
        this.platform = commplatform;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).isSupported) {
            try {
                MiAppEntry appEntry = new MiAppEntry(this.appInfo);
                FaultInfo faultInfo = new MessageRequest_GetFaultNotice(MiCommplatform.getApplicationContext(), appEntry).execute();
                // The result is logged before the check, so a null reply is recorded as "null".
                Logger.d(MiCommplatform.TAG, TextDecoder.decode(new byte[0], 99) + faultInfo);
                // Without a fault notice, fall back to the regular notices
                if (faultInfo == null || faultInfo.getCode() != 0) {
                    NoticeManager.getInstance().loadNotices(MiCommplatform.sApplication, new FaultNoticeRequestListener(this));
                    return;
                }
                // If MiAntiSDK holds no activity, building the intent or starting it throws, the
                // catch block logs it, and no screen opens.
                Intent intent = new Intent(MiAntiSDK.getActivity(), ViewFaultNoticeActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[0], 186), faultInfo);
                // The same MiAppEntry used for the request goes with the intent, so the fault
                // screen gets the entry the notice was fetched for.
                intent.putExtra(TextDecoder.decode(new byte[0], 141), appEntry);
                MiAntiSDK.getActivity().startActivity(intent);
            } catch (Exception e) {
                Logger.e(MiCommplatform.TAG, e.getMessage());
            }
        }
    }
}
