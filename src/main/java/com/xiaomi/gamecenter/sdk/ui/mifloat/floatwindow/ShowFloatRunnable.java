/*
 * Puts the shared float view back on screen at a fixed position. It detaches the view, drops three
 * kinds of pending messages from the manager's handler, and resets the view's state, visibility
 * and animation. It then tracks page-view events, adds the view to the container and moves it to
 * the MiFloatPosition given at construction. Finally it tells the manager the view is attached,
 * marks it showing and reports the show. The position is final, so every run of the same instance
 * uses the same coordinates.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import decoder.runtime.core.text.codec.BaseSdk;
import decoder.runtime.core.text.codec.StringDecoder2;

public class ShowFloatRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatPosition position;

    public ShowFloatRunnable(MiFloatManager manager, MiFloatPosition position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        // Messages with codes 1003, 1001 and 1012 that are still queued on the manager's handler
        // are removed, so they are never delivered after this show begins.
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.getHandler(manager).removeMessages(1012);

        // Resetting state, forcing VISIBLE and clearing any animation before attaching makes a
        // view left hidden or mid-animation by an earlier path appear in a plain state.
        MiFloatManager.mFloatView.resetState();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(StringDecoder2.decode(new byte[]{}, 56))
                .curpageEventName(StringDecoder2.decode(new byte[]{}, 168))
                .curpageEventId(BaseSdk.decode(new byte[]{}, 47))
                .build());
        if (MiFloatManager.getContainer(manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(BaseSdk.decode(new byte[]{}, 181))
                    .curpageEventName(BaseSdk.decode(new byte[]{}, 6))
                    .curpageEventId(BaseSdk.decode(new byte[]{}, 118))
                    .build());
        }

        MiFloatManager.getContainer(manager).addView(MiFloatManager.mFloatView);
        // moveTo runs only after addView, so the view is already inside the container when its
        // coordinates are applied.
        MiFloatManager.mFloatView.moveTo(position.getX(), position.getY());
        // The manager is notified only after the view is both attached and positioned, and the
        // showing flag is set after that.
        MiFloatManager.onFloatViewAttached(manager);
        Logger.d(MiFloatManager.getTag(), BaseSdk.decode(new byte[]{}, 144) + position);
        MiFloatManager.setShowing(manager, true);

        MiFloatDataReport.reportShow();
    }
}
