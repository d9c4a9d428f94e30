// Stand-in for the landing-page SDK's front class: keeps the Application it is started with and its
// debug switch.
package com.miui.zeus.landingpage.sdk;

import android.app.Application;

public final class LandingPageSDK {
    private static Application application;
    private static boolean debugOn;

    private LandingPageSDK() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
