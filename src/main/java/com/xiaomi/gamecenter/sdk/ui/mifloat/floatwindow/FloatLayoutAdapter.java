/*
 * Reacts to rotation and configuration events by resizing the shared floatBounds of a
 * MiFloatManager and re-laying out its float view and menu. onScreenRotationPrepare sets the
 * bounds height from the screen height and navigation bar, onScreenRotationConfirmed sets the
 * width from the content view's measured width, and onConfigurationChanged clears pending handler
 * messages, re-docks the float to its current side and refreshes both views. All sizes come from
 * ScreenUtils, measured against the context given at construction.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import strings.protect.runtime.codec.decoder.StringDecoder;
import strings.protect.runtime.codec.decoder.StringDecoder2;

/**
 * 浮窗布局监听实现
 */
public class FloatLayoutAdapter implements FloatLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Manager.
     */
    public final MiFloatManager manager;
    /**
     * The Context.
     */
    public final Context context;

    /**
     * Instantiates a new Float layout adapter.
     *
     * @param manager the manager
     * @param context the context
     */
    public FloatLayoutAdapter(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    /**
     * onScreenRotationPrepare 屏幕旋转前根据屏幕高度和导航栏状态更新浮窗可用区域的高度。
     *
     * @param orientation orientation
     */
    @Override
    public void onScreenRotationPrepare(int orientation) {
        // Each listener method returns early when PatchProxy reports the call as handled through
        // changeQuickRedirect.
        if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 47));
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 22) + orientation);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 208) + screenWidth + StringDecoder2.decode(new byte[]{}, 189) + screenHeight);
        ScreenUtils.hasStatusBar(context);
        ScreenUtils.hasNavigationBar(context);
        int navBarHeight = ScreenUtils.getNavigationBarHeight(context);
        // Worked example: a screen height of 2340 with a visible 130 px navigation bar gives a
        // height of 2210; with the bar hidden the full 2340 is used.
        if (!ScreenUtils.isNavigationBarHidden(context)) {
            manager.floatBounds.height = screenHeight - navBarHeight;
        } else {
            manager.floatBounds.height = screenHeight;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 216) + manager.floatBounds);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 150));
    }

    /**
     * onConfigurationChanged 布局变换的时候进行的适配。
     *
     * @param newConfig the new config 当前界面布局变换的描述
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs before any of the view work below, so those calls see the manager after its screen
        // config was updated.
        MiFloatManager.updateScreenConfig(this.manager, context);
        // Only when the float is added: messages 1000, 1012, 1003 and 1001 are dropped so none
        // queued before the change runs after it, 1002 is queued, and any running float animation
        // is stopped before re-docking.
        if (MiFloatManager.isFloatAdded(this.manager)) {
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            MiFloatManager.mFloatView.cancelAnimation();
            // Re-docking sends 1009 when the view reports it is at the left and 1010 when at the
            // right; a view at neither side gets no side message.
            if (MiFloatManager.mFloatView.isAtLeft()) {
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isAtRight()) {
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1010);
            }
            MiFloatManager.updateFloatView(this.manager);
        }
        // The menu layout is updated independently of the float, whenever the menu is added.
        if (MiFloatManager.isMenuAdded(this.manager)) {
            MiFloatManager.updateMenuLayout(this.manager);
        }
    }

    /**
     * onScreenRotationConfirmed 屏幕旋转确认后根据内容视图的测量宽度更新浮窗可用区域的宽度，测量宽度无效时使用屏幕宽度。
     *
     * @param w w
     */
    @Override
    public void onScreenRotationConfirmed(int w) {
        if (PatchProxy.proxy(new Object[]{new Integer(w)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 181));
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 194) + w);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 108) + screenWidth + StringDecoder.decode(new byte[]{}, 212) + screenHeight);
        boolean hasStatusBar = ScreenUtils.hasStatusBar(context);
        boolean hasNavBar = ScreenUtils.hasNavigationBar(context);
        ScreenUtils.getStatusBarHeight(context);
        if (hasStatusBar || hasNavBar) {
            ScreenUtils.getNavigationBarHeight(context);
        }
        ScreenUtils.getActionBarHeight(context);
        // measuredWidth stays 0 when there is no content view, which selects the screen width
        // below.
        int measuredWidth = 0;
        if (MiFloatManager.getContentView(this.manager) != null) {
            Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 238) + MiFloatManager.getContentView(this.manager).getMeasuredHeight());
            Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 36) + MiFloatManager.getContentView(this.manager).getMeasuredWidth());
            measuredWidth = MiFloatManager.getContentView(this.manager).getMeasuredWidth();
        }
        // A measured width of 0, as before the first layout pass, falls back to the screen width:
        // measured 0 with a screen width of 1080 gives 1080, while measured 2200 gives 2200.
        this.manager.floatBounds.width = measuredWidth > 0 ? measuredWidth : screenWidth;
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 107) + this.manager.floatBounds);
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 170));
    }
}
