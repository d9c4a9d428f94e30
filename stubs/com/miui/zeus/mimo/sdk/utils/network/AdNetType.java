// Stand-in for the ad SDK's network types that an ad may load on: each is one bit, and a
// configuration is the sum of the allowed bits.
package com.miui.zeus.mimo.sdk.utils.network;

public enum AdNetType {
    NETWORK_WIFI(1), NETWORK_2G(2), NETWORK_3G(4), NETWORK_4G(8);

    private final int value;

    AdNetType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static boolean isWifiAllowed(int config) {
        return (config & NETWORK_WIFI.value) != 0;
    }

    public static boolean is2GAllowed(int config) {
        return (config & NETWORK_2G.value) != 0;
    }

    public static boolean is3GAllowed(int config) {
        return (config & NETWORK_3G.value) != 0;
    }

    public static boolean is4GAllowed(int config) {
        return (config & NETWORK_4G.value) != 0;
    }
}
