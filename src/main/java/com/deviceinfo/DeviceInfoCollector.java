/*
 * Gathers device facts from Build, Settings, SystemClock and system services, and keeps made-once
 * or overridden values in PrefsStore under the KEY_ constants. init must run first: until
 * appContext is set, the Android id, IMEI read, Wi-Fi, volume, battery and market calls fall back
 * to their empty or -1 answers. The get/set pairs read and write single store entries, and the
 * getInfo methods forward to the readers for the device-info panel; some of those readers write to
 * the store as they go.
 */
package com.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.device.info2.ReflectHelper;
import app.device.util.PrefsStore;
import app.deviceid.DeviceId;
import app.launch.UrlLauncher;

/**
 * The device's facts and identifiers for the app's own code. Values the device cannot give (or that are made once,
 * like the serial id) are kept in the app's one store, PrefsStore, under the keys below, so that an override stored
 * there is what the getters hand out.
 */
public final class DeviceInfoCollector {
    /**
     * KEY_MAC is read both by getStoredMacValue and getMacAddress, and written by setMacAddress.
     */
    public static final String KEY_MAC = "device_mac";
    public static final String KEY_IMEI = "device_imei";
    public static final String KEY_SERIAL_ID = "device_serial_id";
    public static final String KEY_ID_SALT = "device_id_salt";
    /**
     * KEY_MODE and KEY_STATE below hold the same text, so getStoredMode, getStoredState and
     * setStoredState all share one store entry.
     */
    public static final String KEY_MODE = "device_mode";

    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context when there is one, so the static field does not hold on to
        // the screen that called init.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getStored(String key) {
        return PrefsStore.getString(key, "");
    }

    public static void setStored(String key, String value) {
        // Null is stored as empty text, so a later read cannot tell it from a key that was never
        // set.
        PrefsStore.putString(key, value == null ? "" : value);
    }

    /** The app's stable device id (made once by DeviceId and kept); "" until it is made. */
    public static String getDeviceId() {
        return DeviceId.getInstance().getDeviceId();
    }

    public static String getAndroidId() {
        if (appContext == null) {
            return "";
        }
        // Settings can return null here; it is turned into empty text, as in the no-context case.
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The stored mode (the device-info panel's "mode"; 1 turns the ad SDK's debug on); 0 when none is stored. */
    public static int getStoredMode() {
        try {
            // No trim is done, so "1" gives 1, but " 1" or an unset key throws
            // NumberFormatException and gives 0.
            return Integer.parseInt(getStored(KEY_MODE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getStoredMacValue() {
        return getStored(KEY_MAC);
    }

    /** The stored IMEI, else the phone's (kept once read); "" when the phone gives none. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOrCreateImei() {
        String imei = getStored(KEY_IMEI);
        // A stored IMEI always wins and the phone is asked only when none is kept; without init
        // only the stored value can be returned.
        if (TextUtils.isEmpty(imei) && appContext != null) {
            try {
                TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId throws SecurityException without the phone-state permission and on
                // newer Android versions for ordinary apps; both end in the catch.
                imei = tm == null ? null : tm.getDeviceId();
            } catch (Exception e) {
                imei = null;
            }
            if (TextUtils.isEmpty(imei)) {
                // A failed read is not stored, so the next call asks the phone again.
                return "";
            }
            setStored(KEY_IMEI, imei);
        }
        return imei;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    /** A random id made on first use and kept. */
    public static String getOrCreateSerialId() {
        String id = getStored(KEY_SERIAL_ID);
        if (TextUtils.isEmpty(id)) {
            // A random UUID, so the id stays the same only as long as its store entry survives.
            id = UUID.randomUUID().toString();
            setStored(KEY_SERIAL_ID, id);
        }
        return id;
    }

    public static String getIdSalt() {
        return getStored(KEY_ID_SALT);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemProperty(String key) {
        return ReflectHelper.getSystemProperty(key, "");
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // From Android O on, the serial comes from getSerial, which throws without
                // permission and then gives Build.UNKNOWN; older versions read the Build.SERIAL
                // field.
                return Build.getSerial();
            } catch (Exception e) {
                return Build.UNKNOWN;
            }
        }
        return Build.SERIAL;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static long getBootTimeMillis() {
        // Wall-clock now minus time since boot: at 1,000,000 ms now and 400,000 ms elapsed, boot
        // was at 600,000 ms; changing the clock shifts the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /** The map's value for the key as text, "" when absent. */
    public static String getMapValue(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        // An absent key, a null value or a null map give empty text; any other value is turned to
        // text by String.valueOf.
        return value == null ? "" : String.valueOf(value);
    }

    public static String formatTime(long millis, String pattern) {
        // Locale.US keeps digits and month names fixed, while the time zone is the device default;
        // a bad pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static byte[] hexStringToBytes(String hex) {
        // Empty, null or odd-length input gives a zero-length array; characters that are not hex
        // make parseInt throw.
        if (TextUtils.isEmpty(hex) || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of characters is one byte: "0aff" gives 0x0a, then (byte) 0xff, which is
            // -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // The mask turns a negative byte into 0..255 so it prints as two digits: -1
                // becomes "ff"; a null array gives empty text.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
        }
        return sb.toString();
    }

    /** A value the code keeps hidden, with the hidden key it would be read with: handed back as it is given (like the hidden-string holders). */
    public static String decryptString(String value, String key) {
        // A null value comes back as empty text; any other value is the argument itself.
        return value == null ? "" : value;
    }

    /** The connected Wi-Fi network's name, "" when unknown. */
    @SuppressLint("MissingPermission")
    public static String getWifiSsid() {
        try {
            // Any failure, including init not having run, lands in the catch and gives empty text.
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            // The platform returns a readable network name inside double quotes, and those quotes
            // are kept in the result.
            String ssid = wifi.getConnectionInfo().getSSID();
            return ssid == null ? "" : ssid;
        } catch (Exception e) {
            return "";
        }
    }

    /** The media stream's volume, -1 when unknown. */
    public static int getMediaVolume() {
        try {
            android.media.AudioManager audio = (android.media.AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            return audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            return -1;
        }
    }

    /** The battery level in percent, -1 when unknown. */
    public static int getBatteryLevel() {
        try {
            android.os.BatteryManager battery = (android.os.BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE);
            return battery.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            return -1;
        }
    }

    /** The battery level while the device charges, -1 when it does not (or is unknown). */
    public static int getBatteryLevelIfCharging() {
        try {
            android.os.BatteryManager battery = (android.os.BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE);
            // The level comes from a second getBatteryLevel call, so a failure there also gives
            // -1.
            return battery.isCharging() ? getBatteryLevel() : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Opens this package's page in an app store; false when no store app takes it. */
    public static boolean openMarketByPackage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The intent is checked against the package manager before starting, so a device with no
        // store app gets false instead of an exception.
        if (appContext == null || intent.resolveActivity(appContext.getPackageManager()) == null) {
            return false;
        }
        appContext.startActivity(intent);
        return true;
    }

    /** Opens a web address the way the app opens links (UrlLauncher). */
    public static boolean openUrl(String url) {
        return UrlLauncher.openUrl(url, false, 0);
    }

    // The device-info panel's stored overrides, and the facts it shows.
    public static final String KEY_TOKEN = "device_token";
    public static final String KEY_REGION = "device_region";
    public static final String KEY_AD_ID = "device_ad_id";
    public static final String KEY_CODE_VALUE = "device_code_value";
    public static final String KEY_USER_ID = "device_user_id";
    public static final String KEY_DEVICE_CODE = "device_code";
    public static final String KEY_CARRIER = "device_carrier";
    public static final String KEY_SSID = "device_ssid";
    public static final String KEY_STATE = "device_mode";

    public static String getStoredIdSalt() {
        return getStored(KEY_ID_SALT);
    }

    public static void setStoredIdSalt(String value) {
        setStored(KEY_ID_SALT, value);
    }

    public static String getStoredToken() {
        return getStored(KEY_TOKEN);
    }

    public static void setStoredToken(String value) {
        setStored(KEY_TOKEN, value);
    }

    public static String getRegionCode() {
        return getStored(KEY_REGION);
    }

    public static void setRegionCode(String value) {
        setStored(KEY_REGION, value);
    }

    public static String getStoredAdId() {
        return getStored(KEY_AD_ID);
    }

    public static void setStoredAdId(String value) {
        setStored(KEY_AD_ID, value);
    }

    public static String getDeviceCodeValue() {
        return getStored(KEY_CODE_VALUE);
    }

    public static void setDeviceCodeValue(String value) {
        setStored(KEY_CODE_VALUE, value);
    }

    public static String getUserId() {
        return getStored(KEY_USER_ID);
    }

    public static void setUserId(String value) {
        setStored(KEY_USER_ID, value);
    }

    public static String getMacAddress() {
        return getStored(KEY_MAC);
    }

    public static void setMacAddress(String value) {
        setStored(KEY_MAC, value);
    }

    public static String getDeviceCode() {
        return getStored(KEY_DEVICE_CODE);
    }

    public static void setDeviceCode(String value) {
        setStored(KEY_DEVICE_CODE, value);
    }

    public static String getStoredCarrier() {
        return getStored(KEY_CARRIER);
    }

    public static void setStoredCarrier(String value) {
        setStored(KEY_CARRIER, value);
    }

    public static String getStoredSsid() {
        return getStored(KEY_SSID);
    }

    public static void setStoredSsid(String value) {
        setStored(KEY_SSID, value);
    }

    /** The stored mode: 1 is the debug mode. */
    public static int getStoredState() {
        // Reads the same entry as getStoredMode, so the two always agree.
        try {
            return Integer.parseInt(getStored(KEY_STATE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setStoredState(int state) {
        // Written in decimal, so setStoredState(1) makes both getStoredMode and getStoredState
        // return 1.
        setStored(KEY_STATE, String.valueOf(state));
    }

    public static String getInfoText() {
        return getBrand();
    }

    public static String getInfoDetail() {
        return Build.MODEL;
    }

    public static String getInfoSummary() {
        return Build.VERSION.RELEASE;
    }

    public static String getInfoStatus() {
        return getAndroidId();
    }

    public static String getInfoDescription() {
        // Goes through getOrCreateImei, so showing this value can also store the phone's IMEI.
        return getOrCreateImei();
    }

    public static String getInfoLabel() {
        // Goes through getOrCreateSerialId, so the first call makes and stores the random id.
        return getOrCreateSerialId();
    }

    public static String getInfoNote() {
        return getHardware();
    }

    public static String getInfoExtra() {
        return getBuildId();
    }

    public static String getInfoPrefix() {
        return Build.MANUFACTURER;
    }

    public static String getInfoSuffix() {
        return Build.DEVICE;
    }

    /** A system property, or the default when it is not set. */
    public static String getInfoValue(String key, String defaultValue) {
        String value = getSystemProperty(key);
        // An unset or empty property gives the caller's default, so getInfoValue(key, "none")
        // gives "none" for a property that is not set.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
