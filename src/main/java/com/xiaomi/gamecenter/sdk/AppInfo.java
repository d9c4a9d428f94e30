/*
 * Gathers device, package and network facts into static fields of AppInfo and offers helpers to
 * read package versions, names and flags. init fills the fields in a set order: it may queue an
 * OaidFetcher, reads system info and the network type, derives several identifiers from a random
 * UUID kept in SharedPreferences, and finally records a system flag and the app's own version
 * code. Most methods first call PatchProxy.proxy with their own index, and when the result reports
 * isSupported, its value is returned and the body is skipped. The fields are plain statics, so
 * readers see their defaults until init has run.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import app.device.util.DigestUtil;

import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.SocketTouch;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.MD5;
import com.xiaomi.gamecenter.sdk.utils.StringCodec;
import com.xiaomi.gamecenter.sdk.utils.SysInfoUtils;

import encrypted.strings.runtime.codec.decoder.BaseSdk;
import encrypted.strings.runtime.codec.decoder.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AppInfo {
    /**
     * Passed to each PatchProxy.proxy call in the class, whose result decides whether a method
     * body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String hashUuid(String input) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{input}, null, changeQuickRedirect, true, 21, new Class[]{String.class}, String.class);
        // Unless patched, the hash is whatever SocketTouch.encrypt returns for the raw UUID; init
        // stores it in both hashedUuid and hashedUuidAlt.
        return result.isSupported ? (String) result.result : SocketTouch.encrypt(input);
    }

    private static int getVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        try {
            // Flag 0 asks for the bare PackageInfo, and a missing package yields 0 rather than an
            // exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String getDefaultKey(Context context) {
        // Skips the patch check and ignores its context, returning a fixed decoded string.
        return BaseSdk.decode(new byte[]{}, 132);
    }

    private static String getOrCreatePref(Context context, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 32, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // All ids share one preferences file opened in private mode (0), so they survive restarts
        // but are cleared with the app's data.
        SharedPreferences preferences = context.getSharedPreferences(BaseSdk.decode(new byte[]{}, 154), 0);
        String deviceId = preferences.getString(key, null);
        // Null and empty both count as missing, so an empty stored value is replaced by a fresh
        // UUID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = String.valueOf(UUID.randomUUID());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, deviceId);
            // apply writes to disk in the background, but the in-memory preferences update at
            // once, so a second call in the same process reads back the same id.
            editor.apply();
        }
        return deviceId;
    }

    private static String getOrCreateDeviceId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 30, new Class[]{Context.class}, String.class);
        // Uses getOrCreatePref under its own key; init stores the result as channelId.
        return result.isSupported ? (String) result.result : getOrCreatePref(context, BaseSdk.decode(new byte[]{}, 27));
    }

    private static String getOrCreateUuid(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 31, new Class[]{Context.class}, String.class);
        return result.isSupported ? (String) result.result : getOrCreatePref(context, BaseSdk.decode(new byte[]{}, 33));
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // OaidFetcher is queued on the work executor only while initState is empty, so it runs off
        // the calling thread and init does not wait for it.
        if (TextUtils.isEmpty(initState)) {
            AppExecutors.getInstance().workExecutor().execute(new OaidFetcher(context));
        }
        sysInfo = SysInfoUtils.getSysInfo();
        networkType = getNetworkType(context);
        try {
            // Everything in this block derives from the stored UUID; any Throwable is swallowed,
            // leaving the fields not yet set at their defaults ("" or null) while init carries on.
            deviceUuid = getOrCreateUuid(context);
            if (!TextUtils.isEmpty(deviceUuid)) {
                deviceHash = buildDeviceHash(deviceUuid);
                hashedUuid = hashUuid(deviceUuid);
                // Both fields hold the same hash.
                hashedUuidAlt = hashedUuid;
                md5Uuid = md5Hex(deviceUuid);
                appKey = encodeValue(deviceUuid);
                // channelId comes from a second stored UUID, not from getChannelId.
                channelId = getOrCreateDeviceId(context);
            }
        } catch (Throwable th) {
        }
        // Runs outside the try, so a failure above does not skip the system flag or the version
        // code.
        isSystemApp = hasDebugFlag(context);
        versionCode = getPackageVersionCode(context, context.getPackageName());
    }

    /**
     * Looks up packageName with flag 64 and returns its version code, or 0 when the package is not
     * installed.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        PackageInfo pi;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 20, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(packageName, 64);
        } catch (PackageManager.NameNotFoundException e) {
            pi = null;
        }
        if (pi != null) {
            // From API 28 the long version code is read and narrowed to int; older releases use
            // the int field.
            if (Build.VERSION.SDK_INT >= 28) {
                return (int) pi.getLongVersionCode();
            }
            return pi.versionCode;
        } else {
            return 0;
        }
    }

    public static int getTargetVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19, new Class[]{Context.class}, Integer.TYPE);
        // Reports the version of the package named by targetPackage, or 0 if it is not installed.
        return result.isSupported ? ((Integer) result.result).intValue() : getPackageVersionCode(context, targetPackage);
    }

    /**
     * Unless patched, delegates to DigestUtil.digest; init uses it to fill md5Uuid.
     */
    public static String md5Hex(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 22, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : DigestUtil.digest(value);
    }

    /**
     * Unless patched, delegates to StringCodec.encode; init stores the encoded UUID as appKey.
     */
    public static String encodeValue(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 23, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : StringCodec.encode(value);
    }

    private static String getVersionName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty string here, while getPackageVersionName gives
            // null.
            return "";
        }
    }

    public static String getAppVersionName(Context ctx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 26, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads the name of the app's own package.
        return getPackageVersionName(ctx, ctx.getPackageName());
    }

    public static String getPackageVersionName(Context ctx, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx, packageName}, null, changeQuickRedirect, true, 27, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // getPackageInfo swallows lookup failures, so null here means the package could not be
        // read, and the name comes back null.
        PackageInfo pkgInfo = getPackageInfo(ctx, packageName, 0);
        if (pkgInfo != null) {
            return pkgInfo.versionName;
        }
        return null;
    }

    public static PackageInfo getPackageInfo(Context ctx, String packageName, int flag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx, packageName, new Integer(flag)}, null, changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, Integer.TYPE}, PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            return pm.getPackageInfo(packageName, flag);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Despite the name, this checks the FLAG_SYSTEM bit of a fixed package named by a decoded
     * string; a missing package gives false, and init stores the answer in isSystemApp.
     */
    public static boolean hasDebugFlag(Context ctx) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 29, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PackageManager pm = ctx.getPackageManager();
        try {
            int flags = pm.getPackageInfo(BaseSdk.decode(new byte[]{}, 100), 0).applicationInfo.flags;
            // bit 1 is ApplicationInfo.FLAG_SYSTEM
            return (flags & 1) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds an MD5 over the encrypted UUID, optionally followed by a separator and a second
     * encrypted part, and returns null if the charset is not supported.
     */
    public static String buildDeviceHash(String uuid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uuid}, null, changeQuickRedirect, true, 18, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String encUuid = uuid;
        try {
            // A null or empty uuid is used as is, and if encryption throws, the raw uuid is kept.
            if (!TextUtils.isEmpty(uuid)) {
                encUuid = SocketTouch.encrypt(uuid);
            }
        } catch (Exception e) {
        }
        // The second part encrypts an empty input; it and its separator are added only when that
        // result is non-empty, so otherwise the hash covers the encrypted UUID alone.
        String encImei = SocketTouch.encrypt("");
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(encUuid)) {
            sb.append(encUuid);
        }
        if (!TextUtils.isEmpty(encImei)) {
            sb.append(BaseSdk.decode(new byte[]{}, 227));
            sb.append(encImei);
        }
        String deviceHash = null;
        try {
            // Bytes are taken in a named charset; an UnsupportedEncodingException leaves
            // deviceHash null, and callers receive that null.
            deviceHash = MD5.hashBytes(sb.toString().getBytes(BaseSdk.decode(new byte[]{}, 98)));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return deviceHash;
    }

    /**
     * Process-wide cache for getChannelId; while it is empty, each call tries to load it again.
     */
    private static String channelCache;

    public static String getChannelId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Resolution order: the cache, then the stored preference, then ChannelUtil reading it
        // from the app, then a fixed default.
        if (TextUtils.isEmpty(channelCache)) {
            channelCache = ChannelPreference.getValue(context, BaseSdk.decode(new byte[]{}, 103));
            if (TextUtils.isEmpty(channelCache)) {
                String channel = ChannelUtil.readChannelId(context);
                // The freshly read channel, even an empty one, is written back before the default
                // is applied, so the default only goes into the cache and is never persisted here.
                ChannelPreference.setValue(context, BaseSdk.decode(new byte[]{}, 1), channel);
                channelCache = channel;
                if (TextUtils.isEmpty(channel)) {
                    channelCache = StringDecoder2.decode(new byte[]{}, 14);
                }
            }
        }
        return channelCache;
    }

    /**
     * Returns a label for the active connection: one for Wi-Fi (type 1), a generation label for
     * mobile (type 0), and "" when nothing is connected or the type is anything else.
     */
    public static String getNetworkType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 160))).getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == 1) {
                return StringDecoder2.decode(new byte[]{}, 202);
            }
            if (activeNetInfo.getType() == 0) {
                String subtype = activeNetInfo.getSubtypeName();
                // Logs the raw subtype name at error level before mapping it.
                Logger.e(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 151) + subtype);
                int networkType = activeNetInfo.getSubtype();
                switch (networkType) {
                    // Subtypes 1, 2, 4, 7 and 11 are TelephonyManager's GPRS, EDGE, CDMA, 1xRTT
                    // and iDEN codes, grouped under one label.
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        return StringDecoder2.decode(new byte[]{}, 197);
                    // The UMTS, EVDO, HSDPA, HSUPA, HSPA, eHRPD and HSPA+ codes share a second
                    // label.
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return StringDecoder2.decode(new byte[]{}, 19);
                    // Subtype 13 is LTE.
                    case 13:
                        return BaseSdk.decode(new byte[]{}, 129);
                    default:
                        // Unlisted subtypes fall back to matching the subtype name against three
                        // names, and a match shares one label; anything else returns the raw name,
                        // so an unknown code named "X" gives "X".
                        if (subtype.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 203)) || subtype.equalsIgnoreCase(BaseSdk.decode(new byte[]{}, 123)) || subtype.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 163))) {
                            return BaseSdk.decode(new byte[]{}, 186);
                        }
                        return subtype;
                }
            }
        }
        return "";
    }

    public static String sdkKey = BaseSdk.decode(new byte[]{}, 61);

    /**
     * Set by init from hasDebugFlag.
     */
    public static boolean isSystemApp;

    private AppInfo() {
    }

    /**
     * Read by init, which queues OaidFetcher only while this is empty.
     */
    public static String initState;

    /**
     * The package whose version getTargetVersionCode reports.
     */
    public static String targetPackage = BaseSdk.decode(new byte[]{}, 184);

    /**
     * Random UUID kept in preferences; deviceHash, hashedUuid, md5Uuid and appKey are all derived
     * from it.
     */
    public static String deviceUuid = "";

    public static String deviceHash;

    public static String hashedUuid = "";

    /**
     * This app's own version code, set last in init.
     */
    public static int versionCode = 0;

    public static String hashedUuidAlt = "";

    public static String md5Uuid = "";

    public static String sysInfo;

    /**
     * Despite the name, this is filled from getOrCreateDeviceId, a stored random UUID.
     */
    public static String channelId = "";

    public static String appKey = "";

    /**
     * Label from getNetworkType, taken once in init and not refreshed when connectivity changes.
     */
    public static String networkType = "";

    // The device's IMEI is not readable by apps, so its hashes stay empty.
    public static String imeiMd5 = "";

    public static String imeiSha1 = "";

    public static String imeiSha2 = "";

    /**
     * Read once at class load from the http.agent system property, and null if that property is
     * unset.
     */
    public static String userAgent = System.getProperty("http.agent");
}
