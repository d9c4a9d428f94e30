// Stand-in for the third-party ad SDK plug-in's context: the host app's context (the running
// Application) and the SDK's app status, whose app id stays null because the SDK is never started.
package com.qq.e.comm.plugin.core;

import android.content.Context;

public final class PluginContext {
    private static final PluginContext INSTANCE = new PluginContext();
    private final AppStatus appStatus = new AppStatus();

    /** The SDK's view of the host app. */
    public static final class AppStatus {
        public String getAppId() {
            return null;
        }
    }

    private PluginContext() {
    }

    public static PluginContext getInstance() {
        return INSTANCE;
    }

    public AppStatus getAppStatus() {
        return appStatus;
    }

    public Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
