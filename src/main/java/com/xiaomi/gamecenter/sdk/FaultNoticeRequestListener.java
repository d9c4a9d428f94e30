/*
 * Callback that FaultNoticeTask hands to NoticeManager.loadNotices when no fault notice is shown.
 * Both outcomes are only written to the debug log under MiCommplatform.TAG, so a failed notice
 * load never reaches the user or changes any state.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import stringguard.runtime.core.codec.impl.StringDecoder;

public class FaultNoticeRequestListener extends RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final FaultNoticeTask task;

    public FaultNoticeRequestListener(FaultNoticeTask task) {
        this.task = task;
    }

    @Override
    public void onRequestSuccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE).isSupported) {
            Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[0], 242));
        }
    }

    @Override
    public void onRequestFailed(String message) {
        if (!PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 213, new Class[]{String.class}, Void.TYPE).isSupported) {
            // String concatenation turns a null message into the text "null", so the log call
            // still gets a string.
            Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[0], 134) + message);
        }
    }
}
