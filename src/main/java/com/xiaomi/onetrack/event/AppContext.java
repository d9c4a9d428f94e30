/*
 * A static holder set by init. Before init runs, getContext returns null, getPackageName throws,
 * and getAppVersion and getAppId return an empty string.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;

import com.xiaomi.onetrack.Configuration;

/** The app's context and configuration, as the SDK was started with them (OneTrack.createInstance). */
public class AppContext {
    private static final String SDK_VERSION = "1.0";
    private static Context context;
    private static Configuration configuration;

    public static void init(Context appContext, Configuration config) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held beyond its life.
        context = appContext.getApplicationContext();
        configuration = config;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getAppVersion() {
        try {
            // A missing package, or a null context before init, makes this return "", while a
            // package without a versionName returns null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getAppId() {
        return configuration == null ? "" : configuration.getAppId();
    }
}
