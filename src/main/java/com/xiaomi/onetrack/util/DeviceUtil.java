/*
 * Builds the device facts from the Android context: the ANDROID_ID setting hashed through
 * HashUtil, the maker and device names, and the Wi-Fi IPv4 address; the no-argument forms take the
 * context from AppContext, so that must be set up first.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.xiaomi.onetrack.event.AppContext;

/** Device identifiers that events and config requests carry; ids are sent hashed. */
public class DeviceUtil {

    public static String getDeviceId() {
        return getDeviceId(AppContext.getContext());
    }

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID is hashed as the empty string, so every device without one yields
        // the same id.
        return HashUtil.hash(androidId == null ? "" : androidId);
    }

    /** The id that international events carry for recommendations: the same hashed device id. */
    public static String getRecommendId(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "/" + Build.DEVICE;
    }

    public static String getIpAddress() {
        try {
            WifiManager wifi = (WifiManager) AppContext.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            int ip = wifi.getConnectionInfo().getIpAddress();
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        } catch (Exception e) {
            // Any failure, such as a missing Wi-Fi service, yields an empty string instead of an
            // exception.
            return "";
        }
    }
}
