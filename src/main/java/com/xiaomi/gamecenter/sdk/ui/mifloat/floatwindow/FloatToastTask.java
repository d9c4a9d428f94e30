/*
 * Runnable that shows a Toast with a fixed text in the MiFloatManager's context, skipped only when
 * PatchProxy reports the call as handled.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.protect.runtime.codec.decoder.StringDecoder2;

/**
 * 提示弹窗
 */
public class FloatToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Manager.
     */
    public final MiFloatManager manager;

    /**
     * Instantiates a new Float toast task.
     *
     * @param manager the manager
     */
    public FloatToastTask(MiFloatManager manager) {
        this.manager = manager;
    }

    /**
     * run 打开toast
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Duration 1 is Toast.LENGTH_LONG; Toast.makeText needs a thread with a Looper, so the
        // task must run on one, such as the main thread.
        Toast.makeText(MiFloatManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 101), 1).show();
    }
}
