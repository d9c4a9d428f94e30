/*
 * Runnable that attaches the MiFloatManager singleton to the context held by the given manager and
 * then shows the float window, so attach always runs before show. Any Throwable from either step
 * is caught and logged with its stack trace, so a failure never escapes to whatever thread or
 * handler runs the task.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.protect.runtime.codec.decoder.StringDecoder;

/**
 * 浮窗初始化任务
 */
public class FloatInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Manager.
     */
    public final MiFloatManager manager;

    /**
     * Instantiates a new Float init task.
     *
     * @param manager the manager
     */
    public FloatInitTask(MiFloatManager manager) {
        this.manager = manager;
    }

    /**
     * run 初始化并显示浮窗
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiFloatManager.getInstance().attach(MiFloatManager.getContext(this.manager));
            MiFloatManager.getInstance().show();
        } catch (Throwable e) {
            Logger.e(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 94)
                    + Logger.getStackTraceString(e));
        }
    }
}
