/*
 * Forwards the host game's activity lifecycle to the SDK's floating window, message, menu, dialog
 * and connection singletons. Each callback first hands its arguments to PatchProxy.proxy under its
 * own index, and the built-in body runs only when the result is not supported. Resume records the
 * foreground activity and may redirect to ForceInterceptActivity. Pause dismisses the SDK dialog
 * and pauses the connection and float window. Exit resets MiAntiSDK's activity and shuts down the
 * message, float and menu managers. Text and status events are accepted and ignored.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.LifecycleWatcher;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import stringguard.runtime.core.codec.impl.TextDecoder;

import java.lang.ref.WeakReference;

public class AppLifecycleWatcher implements LifecycleWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform platform;

    public AppLifecycleWatcher(MiCommplatform commplatform) {
        this.platform = commplatform;
    }

    @Override
    public void onTextEvent(String event) {
    }

    @Override
    public void onStatusEvent(String event) {
    }

    @Override
    public void onExit() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], Void.TYPE).isSupported) {
            // The activity given to MiAntiSDK is reset to null before the managers exit;
            // FaultNoticeTask reads MiAntiSDK.getActivity() to start its screen.
            MiAntiSDK.setActivity((Activity) null);
            SDKMessageManager.getInstance().onExit();
            MiFloatManager.getInstance().onExit();
            MenuManager.getInstance().onExit();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 197, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            // Float window and message managers see the new activity before it is published as the
            // foreground activity below.
            MiFloatManager.getInstance().onResume(activity);
            MiMsgManager.getInstance().onResume(activity);
            // A weak reference keeps the stored activity from being held in memory after it is
            // destroyed; each resume replaces it.
            MiCommplatform.foregroundActivity = new WeakReference<>(activity);
            // Redirect to the intercept screen while a forced crash notice is pending
            if (!activity.getLocalClassName().equals(TextDecoder.decode(new byte[0], 95)) && MiCommplatform.crashNotice != null && MiCommplatform.crashNotice.getType() == 1) {
                MiCommplatform.showInterceptScreen(activity, ForceInterceptActivity.class, MiCommplatform.crashNotice);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 198, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            // Any open SDK dialog is dismissed on every pause, so a dialog never stays attached to
            // an activity that has left the foreground.
            DialogManager.getInstance().dismissDialog();
            SDKConnection.getInstance().onPause();
            MiFloatManager.getInstance().onPause();
        }
    }
}
