/*
 * Shows a long toast whose text is a string resource looked up by name in the callback's context;
 * MiFloatMsgCallback.onFloatReady posts this task to the main handler.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import stringencrypt.runtime.support.decoder.StringTools.StringDecoder2;

public class FloatToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatMsgCallback floatCallback;

    public FloatToastTask(MiFloatMsgCallback floatCallback) {
        this.floatCallback = floatCallback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], void.class).isSupported) {
            return;
        }
        // Any failure, such as an unknown resource name, is logged with its stack trace and does
        // not reach the handler's thread, so the toast is simply skipped.
        try {
            UiUtils.showToast(
                    floatCallback.context,
                    ResourceUtils.getString(floatCallback.context, StringDecoder2.decode(new byte[]{}, 134)),
                    Toast.LENGTH_LONG);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
