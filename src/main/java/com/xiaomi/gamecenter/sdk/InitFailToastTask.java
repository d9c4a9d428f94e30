/*
 * Shows a short toast on the init task's context; SdkInitTask posts it to the main handler when
 * the init response code is 1549, since a Toast needs a thread with a Looper.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import stringencrypt.runtime.support.decoder.StringTools.StringDecoder2;

public class InitFailToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final SdkInitTask initTask;

    public InitFailToastTask(SdkInitTask task) {
        this.initTask = task;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], void.class).isSupported) {
            return;
        }
        Toast.makeText(initTask.context, StringDecoder2.decode(new byte[]{}, 53), Toast.LENGTH_SHORT).show();
    }

}
