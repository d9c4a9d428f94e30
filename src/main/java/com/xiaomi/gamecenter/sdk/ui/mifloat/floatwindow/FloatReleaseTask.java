/*
 * Runnable that tears down the float window: it detaches the float layout and menu view from their
 * parents, clears the menu reference and the added flag in MiFloatManager, optionally refreshes
 * the float view, and resets it when it is still attached. Exceptions are caught and logged with
 * their stack trace; an Error would propagate.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import strings.protect.runtime.codec.decoder.StringDecoder2;

/**
 * 浮窗释放任务
 */
public class FloatReleaseTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The Manager.
     */
    public final MiFloatManager manager;
    /**
     * The Hide float on run.
     */
    public final boolean hideFloatOnRun;

    /**
     * Instantiates a new Float release task.
     *
     * @param manager         the manager
     * @param hideFloatOnRun the hide float on run
     */
    public FloatReleaseTask(MiFloatManager manager, boolean hideFloatOnRun) {
        this.manager = manager;
        this.hideFloatOnRun = hideFloatOnRun;
    }

    /**
     * run 释放资源
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            ViewUtils.removeFromParent(MiFloatManager.getFloatLayout(this.manager));
            ViewUtils.removeFromParent(MiFloatManager.getMenuView(this.manager));
            // The menu reference is nulled after removal so later checks such as getMenuView() !=
            // null treat the menu as gone.
            MiFloatManager.setMenuView(this.manager, null);
            MiFloatManager.setFloatAdded(this.manager, false);
            // hideFloatOnRun only decides whether updateFloatView runs, and it runs after the
            // added flag is already cleared.
            if (hideFloatOnRun) {
                MiFloatManager.updateFloatView(this.manager);
            }
            if (MiFloatManager.isFloatViewAttached(this.manager)) {
                MiFloatManager.mFloatView.reset();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 143)
                    + Logger.getStackTraceString(e));
        }
    }
}
