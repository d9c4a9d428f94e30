// Stand-in for the mediation SDK's front class. It has no server to fetch its configuration from:
// init succeeds (on the main thread) once it has the Application and an app id, and fails with
// ERROR_INIT_FAILED otherwise. Loads before a successful init answer an error.
package com.xiaomi.ad.mediation.mimonew;

import android.app.Application;

import com.xiaomi.ad.mediation.AdPlaceholder;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public final class MiMoNewSdk {
    public static final int ERROR_INIT_FAILED = -1;

    private static volatile boolean initialized;

    private MiMoNewSdk() {
    }

    public static void init(Application application, String appId, String appName, MIMOAdSdkConfig config,
            final IMediationConfigInitListener listener) {
        final boolean ok = application != null && appId != null;
        initialized = initialized || ok;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(ERROR_INIT_FAILED);
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
