/*
 * Background startup task that registers one broadcast receiver for two actions, once per
 * instance. When one of those actions arrives, the receiver turns a stored ad flag and the Mimo
 * SDK debug mode both on or both off.
 */
package app.startup.modules;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;

import app.ad.util2.AdFlagStore;

import lib.text.BaseSdk;
import lib.text.StringDecoder2;

/**
 * 负责注册debug开关相关监听
 *
 */
@SuppressLint("LongLogTag")
public class DebugModeInit implements InitTask {

    /**
     * Guards against registering a second receiver if init runs twice on this same instance. Each
     * instance the runner creates by reflection starts with this field false.
     */
    public boolean initialized;

    @Override
    public boolean isMainThreadOnly() {
        return false;
    }

    @Override
    public void init(final Application application) {
        if (!initialized) {
            initialized = true;

            // 动态注册广播接收器
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BaseSdk.decode(new byte[]{}, 231));
            intentFilter.addAction(BaseSdk.decode(new byte[]{}, 45));
            // Registered on the application context with RECEIVER_NOT_EXPORTED, so broadcasts sent
            // by other apps are not delivered to it. The receiver then stays registered for the
            // life of the application.
            ContextCompat.registerReceiver(application, new DebugToggleReceiver(), intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * 快速开启debug模式入口
     */
    public static final class DebugToggleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent is ignored, and an action that matches neither string does
            // nothing.
            if (context != null && intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, StringDecoder2.decode(new byte[]{}, 214))) {
                    // 退出debug
                    AdFlagStore.saveFlag(false);
                    // The stored flag and the live SDK setting are changed together, so the
                    // persisted state matches the current debug mode.
                    MimoSdk.setDebugOn(false);
                    Log.e(BaseSdk.decode(new byte[]{}, 66), BaseSdk.decode(new byte[]{}, 223));
                } else if (TextUtils.equals(action, StringDecoder2.decode(new byte[]{}, 142))) {
                    // 开启debug
                    AdFlagStore.saveFlag(true);
                    MimoSdk.setDebugOn(true);
                    Log.e(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 22));
                }
            }
        }
    }

}
