// Stand-in for the ad SDK's advertising-id reader. No device advertising-id service is reachable
// here, so the id it gives (c()) is empty.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public final class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    private AdvertisingIdHelper() {
    }

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    public String c() {
        return "";
    }
}
