/*
 * Static helpers that query the running device and app: a label for the active network connection,
 * immersive full-screen flags for an activity, a large-screen check, resource lookup by name,
 * manifest meta-data reading and rounded decimal division. The methods are independent of each
 * other except getPresetResourceId, which delegates to getIdentifierId. Package lookups that fail
 * are printed and fall back to 0 or an empty string instead of being thrown to the caller.
 */
package app.device.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import java.math.BigDecimal;

import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.StringDecoder2;

public final class DeviceUtils {


    public DeviceUtils() {
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        // Stays empty when the context is null or no connection is active or connecting, so
        // callers get "" rather than null in those cases.
        String netType = "";
        if (context != null) {
            // The cast requires the decoded service name to resolve to the connectivity service;
            // any other service object would throw ClassCastException here.
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(StringDecoder2.decode(new byte[]{}, 236));
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                // The type name is lowercased first, so the comparison does not depend on the
                // letter case the platform reports.
                if (info.getTypeName().toLowerCase()
                        .equals(StringDecoder.decode(new byte[]{}, 161))) {
                    netType = StringDecoder.decode(new byte[]{}, 169);
                } else {
                    // Default label, kept for any subtype code that the switch below does not
                    // list, such as 1, 2, 4 or 11.
                    String subTypeName = StringDecoder2.decode(new byte[]{}, 155);
                    // getSubtype returns the TelephonyManager NETWORK_TYPE integer for mobile
                    // connections, and each listed code is given its own label.
                    switch (info.getSubtype()) {
                        case 3:
                            subTypeName = StringDecoder2.decode(new byte[]{}, 82);
                            break;
                        case 5:
                            subTypeName = StringDecoder.decode(new byte[]{}, 11);
                            break;
                        case 6:
                            subTypeName = StringDecoder2.decode(new byte[]{}, 181);
                            break;
                        case 7:
                            subTypeName = StringDecoder2.decode(new byte[]{}, 163);
                            break;
                        case 8:
                            subTypeName = StringDecoder2.decode(new byte[]{}, 55);
                            break;
                        case 9:
                            subTypeName = StringDecoder2.decode(new byte[]{}, 27);
                            break;
                        case 10:
                            subTypeName = StringDecoder2.decode(new byte[]{}, 126);
                            break;
                        case 12:
                            subTypeName = StringDecoder.decode(new byte[]{}, 42);
                            break;
                        case 13:
                            subTypeName = StringDecoder.decode(new byte[]{}, 201);
                            break;
                        case 14:
                            subTypeName = StringDecoder.decode(new byte[]{}, 34);
                            break;
                        case 15:
                            subTypeName = StringDecoder2.decode(new byte[]{}, 228);
                            break;
                    }
                    netType = subTypeName;
                }
            }
        }
        return netType;
    }

    /**
     * 此方法用于实现全面屏手机中隐藏虚拟导航栏功能
     */
    public static void setImmersiveMode(Activity activity) {
        // These system UI flags need KitKat (API 19); on older versions the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The LAYOUT_* flags lay content out as if the bars were absent, so hiding them does
            // not resize the view; IMMERSIVE_STICKY lets a swipe show the bars briefly before they
            // hide again.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//hide navigationBar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN//hide statusBar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout, dropping other bits such as the
        // long-screen flags, so the result can be compared as an ordered size value.
        int sc = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK);
        // Size constants rise from small to xlarge, so this test counts both large and xlarge
        // screens.
        if (sc >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取资源ID
     *
     * @param resIdName 资源名称
     * @param resType   资源类型 string,drawable,mipmap,anim ...
     */
    public static int getIdentifierId(Context context, String resIdName,
            String resType) {
        // 0 is what Resources.getIdentifier returns for a missing resource, so a null context, a
        // failed package lookup and an unknown name all give the same 0.
        int identifierId = 0;
        if (context != null) {
            PackageManager mPackageManager = context.getPackageManager();
            try {
                Resources resources = mPackageManager
                        .getResourcesForApplication(context.getPackageName());
                identifierId = resources.getIdentifier(resIdName, resType,
                        context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return identifierId;
    }

    /**
     * 获取applicationInfo中存放的参数值
     */
    public static String getMetaDataValue(Context context, String key) {
        String val = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the resulting exception is
            // caught below and the method returns "".
            if (appInfo.metaData.get(key) != null) {
                // Concatenating with "" turns any stored type into text, for example an Integer 5
                // becomes "5" and a Boolean true becomes "true".
                val = appInfo.metaData.get(key) + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1
     *            被除数
     * @param v2
     *            除数
     * @param scale
     *            表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide(double v1, double v2, int scale) {
        // Going through Double.toString uses the shortest decimal form, so 0.1 becomes exactly 0.1
        // instead of the long binary expansion that new BigDecimal(0.1) would produce.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // Rounds half up at scale digits: divide(10, 3, 2) gives 3.33 and divide(2, 3, 2) gives
        // 0.67; a zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static int getPresetResourceId(Context context) {
        int identifierId = 0;
        if (context != null) {

            // The resource name and type are decoded at run time; a missing resource yields 0, as
            // in getIdentifierId.
            identifierId = getIdentifierId(context, StringDecoder.decode(new byte[]{}, 195),
                    StringDecoder.decode(new byte[]{}, 92));
        }
        return identifierId;
    }


}
