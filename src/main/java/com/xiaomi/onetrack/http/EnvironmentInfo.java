/*
 * Reads the active network from ConnectivityManager on every call, with no caching. of() captures
 * the type name once, while the static checks query it again and combine it with the app's switch.
 */
package com.xiaomi.onetrack.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.SystemInfoUtil;

/**
 * The network the SDK may use: whether it is connected and whether the app lets the SDK use it
 * (OneTrack.setAccessNetworkEnable). Its text form, the network's type, goes into events and upload headers.
 */
public class EnvironmentInfo {
    private final String networkType;

    private EnvironmentInfo(String networkType) {
        this.networkType = networkType;
    }

    public static EnvironmentInfo of(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected network gives its type name, such as WIFI or MOBILE; no network, or one that
        // is not connected, gives NONE.
        return new EnvironmentInfo(info != null && info.isConnected() ? info.getTypeName() : "NONE");
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        // Uses the context held by AppContext, so OneTrack.createInstance must have run; before
        // that, the null context throws inside activeNetwork's try and the result is false.
        NetworkInfo info = activeNetwork(AppContext.getContext());
        return info != null && info.isConnected();
    }

    /** The network is connected and the app lets the SDK use it. */
    public static boolean isSupported() {
        // The app's switch is read first, so while it is off the connectivity service is not
        // queried.
        return OneTrack.isAccessNetworkEnabled() && isNetworkAvailable();
    }

    public static boolean isAvailable() {
        return isSupported();
    }

    public static boolean isInternational() {
        return SystemInfoUtil.isInternational();
    }

    @Override
    public String toString() {
        return networkType;
    }
}
