// Stand-in for the ad SDK's front class: only its debug switch, which the SDK's logs follow.
package com.miui.zeus.mimo.sdk;

public final class MimoSdk {
    private static volatile boolean debugOn;

    private MimoSdk() {
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

}
