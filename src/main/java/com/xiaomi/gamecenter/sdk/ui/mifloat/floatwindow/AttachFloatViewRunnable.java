/*
 * Attaches the shared float view to the manager's container and logs page-view events along the
 * way. When the container's context passes ContextUtils.isValid, the view is first detached from
 * any parent, one extra event is tracked for a NativeActivity host and a second event for every
 * host, and then the view is added. Otherwise a different event is tracked and nothing is
 * attached. It reads MiFloatManager.mFloatView as shared static state and reaches the container
 * through MiFloatManager.getContainer.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ContextUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import decoder.runtime.core.text.codec.BaseSdk;
import decoder.runtime.core.text.codec.StringDecoder2;

public class AttachFloatViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public AttachFloatViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // When PatchProxy reports the call as supported through changeQuickRedirect, run returns
        // here and none of the body below executes.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only attach the float view while the container's context is still usable
        if (ContextUtils.isValid(MiFloatManager.getContainer(manager).getContext())){
            // Detaching first keeps the later addView from failing, because Android throws
            // IllegalStateException when a view that still has a parent is added again.
            ViewUtils.removeFromParent(MiFloatManager.mFloatView);
            if (MiFloatManager.getContainer(manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(BaseSdk.decode(new byte[]{}, 41))
                        .curpageEventName(StringDecoder2.decode(new byte[]{}, 233))
                        .curpageEventId(BaseSdk.decode(new byte[]{}, 159))
                        .build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(BaseSdk.decode(new byte[]{}, 214))
                    .curpageEventName(StringDecoder2.decode(new byte[]{}, 14))
                    .curpageEventId(BaseSdk.decode(new byte[]{}, 170))
                    .build());
            // Unlike ShowFloatRunnable, this run applies no position and leaves the manager's
            // showing flag unchanged.
            MiFloatManager.getContainer(manager).addView(MiFloatManager.mFloatView);
        } else {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(BaseSdk.decode(new byte[]{}, 22))
                    .curpageEventName(StringDecoder2.decode(new byte[]{}, 79))
                    .curpageEventId(StringDecoder2.decode(new byte[]{}, 248))
                    .build());
        }
    }
}
