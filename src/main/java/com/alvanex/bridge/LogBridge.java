/*
 * Sends log messages on unless remote config turns them off. With no config, or a config string
 * under a decoded key that differs from a decoded value, logIfEnabled passes the message to native
 * code once the helper is ready, and log writes it through Logger2.
 */
package com.alvanex.bridge;

import app.sdk.core.util.log.Logger2;
import protect.sdk.app.core.helper.NativeAdViewHelper;
import protect.runtime.core.text.decode.BaseSdk;
import protect.runtime.core.text.decode.StringDecoder2;

public class LogBridge {
    public static void logIfEnabled(int level, String message) {
        try {
            if (NativeAdViewHelper.getInstance().getRemoteConfig() == null || !NativeAdViewHelper.getInstance().getRemoteConfig().getString(BaseSdk.decode(new byte[0], 138), "").equals(StringDecoder2.decode(new byte[]{34}, 18))) {
                if (NativeAdViewHelper.getInstance().isReady()) {
                    vChPuMTIBy(level, message);
                }
            }
        } catch (Throwable e) {
            // Any Throwable from the checks or the native call is only printed, so the caller
            // never sees it.
            e.printStackTrace();
        }
    }

    public static void log(int code, String str) {
        if (NativeAdViewHelper.getInstance().getRemoteConfig() == null || !NativeAdViewHelper.getInstance().getRemoteConfig().getString(BaseSdk.decode(new byte[0], 116), "").equals(BaseSdk.decode(new byte[0], 51))) {
            Logger2.getInstance().write(str);
        }
    }

    public static native void vChPuMTIBy(int i, String str);
}
