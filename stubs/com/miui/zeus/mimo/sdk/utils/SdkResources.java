// Stand-in helper of the ad SDK: finds the SDK's resources by name among the app's resources (an
// SDK's resources merge into the app's), through the running Application. 0 when there is none.
package com.miui.zeus.mimo.sdk.utils;

import android.app.Application;

public final class SdkResources {
    private SdkResources() {
    }

    public static int layout(String name) {
        Application app = application();
        return app == null ? 0 : app.getResources().getIdentifier(name, "layout", app.getPackageName());
    }

    public static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
