/*
 * Classifies the device's current connection into a NetState and answers questions built on it.
 * getActiveNetworkType returns -1 for an unmetered connection (or Wi-Fi before API 16), a
 * telephony network type for other connections, and 0 when there is no connection or a step fails.
 * toNetState maps that code to WIFI, MN2G, MN3G, MN4G or NONE, and every other state query goes
 * through this pair. It also reports the first local IPv4 address, optionally Base64-encoded, and
 * the first five characters of the subscriber ID.
 */
package app.ads.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import stringcodec.BaseSdk;
import stringcodec.StringDecoder2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkUtils {
    public static boolean checkNetwork(Context c) {
        return getNetState(c) != NetState.NONE;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null if none
     * exists or enumeration throws.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * @return WIFI = -1 / NO_NETWORK = 0
     */
    public static int getActiveNetworkType(Context context) {
        // Any failure, including a missing service or a failed cast, ends in the 0 return below.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 236));
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (null != info && info.isConnectedOrConnecting()) {
                if (Build.VERSION.SDK_INT >= 16) {
                    // Metered status, not transport type, decides WIFI here, so an unmetered
                    // non-Wi-Fi connection also returns -1.
                    if (!manager.isActiveNetworkMetered()) {
                        return -1;
                    }
                } else {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return -1;
                    }
                }
                TelephonyManager tm = (TelephonyManager) context.getSystemService(BaseSdk.decode(new byte[]{}, 164));
                // A connected metered link reports the phone's data network type, which toNetState
                // turns into a generation.
                return tm.getNetworkType();
            }
        } catch (Exception e) {
        }
        // 0 equals TelephonyManager.NETWORK_TYPE_UNKNOWN, so toNetState maps the no-network result
        // to NONE.
        return 0;
    }

    public static String getNetStateName(Context context) {
        NetState netState = getNetState(context);
        String netStateName = netState.name();
        return netStateName;
    }

    public static NetState getNetState(Context context) {
        int activeNetworkType = getActiveNetworkType(context);
        return toNetState(activeNetworkType);
    }

    public static boolean isNetworkAllowed(Context context, int netTypeConfig) {
        NetState netState = getNetState(context);
        // No connection means nothing is allowed, whatever netTypeConfig says.
        if (netState == NetState.NONE) {
            return false;
        }

        // 判断当前网络类型
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(netTypeConfig);
        } else if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(netTypeConfig);
        } else if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(netTypeConfig);
        } else if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(netTypeConfig);
        }

        // Any NetState other than the four checked above is refused.
        return false;
    }

    public static boolean isWifi(Context context) {
        NetState netState = getNetState(context);
        return NetState.WIFI.equals(netState);
    }

    public static String getCarrierCode(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 82));
            String imsi = telephonyManager.getSubscriberId();
            // Returns null for empty or short IDs, so a 4-character ID yields null rather than a
            // partial code.
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                return imsi.substring(0, 5);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static NetState toNetState(int networkType) {
        switch (networkType) {
            case -1:
                return NetState.WIFI;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetState.MN2G;
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetState.MN3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // The default shares LTE's branch, so any code not listed, such as a newer radio type,
            // is treated as MN4G.
            default:
                return NetState.MN4G;
            // Reached for 0, which getActiveNetworkType returns when there is no connection.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetState.NONE;
        }
    }

    public static String getLocalIpEncoded() {
        String localIpAddress = getLocalIpAddress();

        // Returns null when there is no address; the empty string below only appears if encoding
        // throws.
        if (TextUtils.isEmpty(localIpAddress)) {
            return null;
        }

        try {
            String s = Base64.encodeToString(localIpAddress.getBytes(), Base64.NO_WRAP);
            return s;

        } catch (Exception e) {
        }
        return "";
    }
}
