/*
 * Translates float view gestures into MiFloatManager actions: a move start hides the menu and
 * cancels pending handler messages, each move point is saved through FloatConfigUtils, and clicks
 * either toggle the menu or send a handler message depending on the float's STATUS. It changes the
 * static MiFloatManager.mFloatView and the manager's handler directly, so its effects are shared
 * with the other float window classes. Timed work runs through handler message codes;
 * onTouchFinished schedules 1003 and several callbacks here remove it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import strings.protect.runtime.codec.decoder.StringDecoder2;

/**
 * 浮窗状态监听
 */
public class FloatStateHandler implements FloatStateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Manager.
     */
    public final MiFloatManager manager;

    /**
     * Instantiates a new Float state handler.
     *
     * @param manager the manager
     */
    public FloatStateHandler(MiFloatManager manager) {
        this.manager = manager;
    }

    /**
     * onMoveStart 开始移动的时候移除隐藏浮窗的延时任务，隐藏浮窗菜单。
     */
    @Override
    public void onMoveStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The menu is hidden before prepareMove, so a move never starts with the menu shown; a
        // null menu is skipped.
        if (MiFloatManager.getMenuView(this.manager) != null && MiFloatManager.getMenuView(this.manager).isShown()) {
            this.manager.hideMenu();
        }
        MiFloatManager.prepareMove(this.manager);
        MiFloatManager.updateFloatView(this.manager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        // Dropping 1003 and 1001 and stopping the animation keeps queued timers from acting on the
        // float during the drag; onTouchFinished can queue 1003 again afterwards.
        MiFloatManager.getHandler(this.manager).removeMessages(1003);
        MiFloatManager.getHandler(this.manager).removeMessages(1001);
        MiFloatManager.mFloatView.cancelAnimation();
    }

    /**
     * onMove 保存停靠位置。
     *
     * @param x x
     * @param y y
     */
    @Override
    public void onMove(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 102)
                + x + StringDecoder2.decode(new byte[]{}, 91) + y);
        // A new MiFloatPosition is saved on every onMove call, so the last point reported before
        // the drag ends is the one that stays stored.
        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        FloatConfigUtils.savePosition(MiFloatManager.getContext(this.manager), position);
    }

    /**
     * onMoveFinish 移动结束时移除延时任务，浮窗处于贴边隐藏状态时按所在一侧展开。
     */
    @Override
    public void onMoveFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.getHandler(this.manager).removeMessages(1001);
        // Only the two hidden states expand, from the side they are hidden on; any other status
        // leaves the view as it is, with 1001 still removed.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.cancelAnimation();
            MiFloatManager.mFloatView.expandFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.cancelAnimation();
            MiFloatManager.mFloatView.expandFromRight();
        }
    }

    /**
     * onClick 浮窗点击事件
     */
    @Override
    public void onClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.resetTouchState(this.manager);
        // NORMAL and DISABLE toggle the menu, cancelling 1003 and 1001 first: a shown menu is
        // hidden, otherwise showMenu runs. Any other status, such as LEFT_HIDE, drops a pending
        // 1002 and sends 1011 instead.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            if (MiFloatManager.getMenuView(this.manager) != null && MiFloatManager.getMenuView(this.manager).isShown()) {
                this.manager.hideMenu();
            } else {
                MiFloatManager.showMenu(this.manager);
            }
        } else {
            MiFloatManager.getHandler(this.manager).removeMessages(1002);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1011);
        }
    }

    /**
     * onHideRequest 请求隐藏浮窗；不允许隐藏时禁用浮窗并给出提示。
     */
    @Override
    public void onHideRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 129));
        MiFloatManager.updateFloatView(this.manager);
        MiFloatManager.resetTouchState(this.manager);
        // Nothing happens unless the float is showing; when FloatConfigUtils reports it not
        // enabled, the view is made unclickable and disabled, its status becomes NOTHING_CAN_DO,
        // and a tip is shown instead of hiding.
        if (MiFloatManager.isFloatShowing(this.manager)) {
            if (FloatConfigUtils.isFloatEnabled(MiFloatManager.getContext(this.manager))) {
                MiFloatManager.hideFloat(this.manager);
            } else {
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.showHideTip(this.manager);
            }
        }
    }

    /**
     * onTouchFinished 菜单未显示时，3秒后发送浮窗收缩消息。
     */
    @Override
    public void onTouchFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (MiFloatManager.getMenuView(this.manager) != null && MiFloatManager.getMenuView(this.manager).isShown()) {
            return;
        }
        // Removing before sending keeps a single pending 1003: touches ending at 0 s and 2 s leave
        // one message, due at 5 s.
        MiFloatManager.getHandler(this.manager).removeMessages(1003);
        MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1003, 3000);
    }
}
