/*
 * Receives floating-window events and routes them to the float, marquee and menu managers. A
 * private paused flag links the callbacks: onFloatPaused sets it, onFloatClosed clears it, and
 * onMessage shows marquee text only while it is clear. onFloatReady does no UI work itself but
 * posts a FloatToastTask to the main handler. Each handler catches and logs its own exceptions.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiFloatListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatStateUtils;

import stringencrypt.runtime.support.decoder.StringTools.StringDecoder;
import stringencrypt.runtime.support.decoder.StringTools.StringDecoder2;

/**
 * 浮标菜单消息回调接口实现<br>
 */
public class MiFloatMsgCallback implements MiFloatListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final Context context;
    /**
     * Starts false; while true, incoming marquee text is not shown and is not stored here, so
     * messages received during a pause are not replayed later.
     */
    private boolean paused;

    public MiFloatMsgCallback(MiCommplatform commplatform, Context context) {
        this.commplatform = commplatform;
        this.context = context;
        this.paused = false;
    }

    @Override
    public void onFloatReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], void.class).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 52));
        MiCommplatform.MainHandler.post(new FloatToastTask(this));
    }

    @Override
    public void onMessage(MiMsgEntity msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class}, void.class).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 86) + msg);
        // A null message is logged and ignored before any manager is touched.
        if (msg == null) {
            return;
        }
        try {
            if (msg.getMarqueeMsg() != null && !paused) {
                // The running marquee is stopped before the new one is shown, so a later message
                // replaces an earlier one rather than overlapping it.
                MiMsgManager.getInstance().stopMarquee();
                MiMsgManager.getInstance().showMarquee(msg.getMarqueeMsg());
            }

            //收红点，收红点，收红点
            if(msg.isMifloatPoint()){
                MiFloatManager.getInstance().showRedPoint();
            }else {
                MiFloatManager.getInstance().hideRedPoint();
            }

            //红点通知
            MenuManager.getInstance().updateMessage(msg);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG,
                    StringDecoder.decode(new byte[]{}, 183)
                            + Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onFloatClosed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], void.class).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 154));
        try {
            // Clearing the flag here means a close that follows a pause lets later marquee
            // messages show again.
            paused = false;
            MiFloatManager.getInstance().dismiss();
            FloatStateUtils.reset(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onFloatPaused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], void.class).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 145));
        try {
            // The flag is set before the manager calls, so it stays set even if hiding the float
            // throws.
            paused = true;
            MiFloatManager.getInstance().pauseMarquee();
            MiFloatManager.getInstance().hideFloat();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
