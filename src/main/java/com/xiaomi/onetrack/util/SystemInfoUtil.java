/*
 * Gathers the facts events carry from Build, the default Locale and TimeZone, the telephony
 * service and EnvironmentInfo, and gates jobs on OneTrack.isDisabled. The region checks come from
 * the default locale's country code, so their answer changes when the user changes locale. The
 * reads that can fail give an empty string instead of throwing.
 */
package com.xiaomi.onetrack.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.EnvironmentInfo;

import java.util.Locale;
import java.util.TimeZone;

/** Facts about the system that events and config requests carry, and the SDK's off switch. */
public class SystemInfoUtil {

    /** True while the SDK is switched off (OneTrack.setDisable): the job named by the caller does not run. */
    public static boolean isRestricted(String job) {
        // The switch is read anew on each call, so a later setDisable reaches every later check;
        // the debug line naming the job appears only while debug logging is on.
        boolean off = OneTrack.isDisabled();
        if (off) {
            Logger.debug(Logger.buildTag("SystemInfoUtil"), "switched off: " + job);
        }
        return off;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getRegion() {
        // The default locale's country code, e.g. "CN" for zh_CN, or an empty string when the
        // locale has no country.
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    /** The region of the system is used only when the app's configuration leaves it open. */
    public static boolean useSystemRegion() {
        return false;
    }

    /** A device whose region is outside mainland China. */
    public static boolean isInternationalRegion() {
        // Compares ignoring case, so "cn" also counts as mainland; an empty country counts as
        // international.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static boolean isInternational() {
        // Gives the same answer as isInternationalRegion, for callers that use this name.
        return isInternationalRegion();
    }

    public static String getProcessName() {
        // Application.getProcessName exists from API 28; older systems get the package name, which
        // is the main process's default name but not that of a separate process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return AppContext.getPackageName();
    }

    public static String getNetwork() {
        return EnvironmentInfo.of(AppContext.getContext()).toString();
    }

    public static String getCarrier() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service gives an empty string, and so does any exception thrown
            // while reading.
            return tm == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }
}
