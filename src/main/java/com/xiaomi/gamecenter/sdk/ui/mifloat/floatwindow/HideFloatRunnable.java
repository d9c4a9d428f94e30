/*
 * Detaches the shared float view from whatever parent holds it, logs a debug line under the
 * manager's tag, and then clears the manager's showing flag through MiFloatManager.setShowing. It
 * does not touch the handler's messages or the view's state, so the view keeps both for the next
 * show.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import decoder.runtime.core.text.codec.BaseSdk;

public class HideFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public HideFloatRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getTag(), BaseSdk.decode(new byte[]{}, 1));
        MiFloatManager.setShowing(manager, false);
    }
}
