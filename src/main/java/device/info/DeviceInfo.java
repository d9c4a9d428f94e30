/*
 * Builds three JSON snapshots for a caller: device and network state, screen and build properties,
 * and the name and version of an app package. Each getter creates a fresh JSONObject and fills it
 * key by key, taking keys from decoder calls and values from helper classes. In getBuildInfo and
 * getAppInfoForPackage, an exception from a helper or a put is caught and logged, and the object
 * is returned holding the keys added before it. DeviceUtils.hasFeatureFlag decides which
 * identifier fields getDeviceInfo adds and whether getBuildInfo adds OS build details.
 */
package device.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.common.id.UuidGenerator;
import app.ad.util2.DeviceUtils;
import app.ad.util2.AdLogger;
import app.ad.sdk.core.internal.runtime.AppHolder;
import app.ads.util.NetworkUtils;

import lib.text.codec.strings.decode.BaseSdk;
import lib.text.codec.strings.decode.StringDecoder2;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfo {
    // On failure the error is logged and the fields collected so far are returned.
    public static JSONObject getDeviceInfo(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            // If a helper returns null, JSONObject.put removes that key rather than storing it, so
            // the key is absent from the result.
            jSONObject.put(StringDecoder2.decode(new byte[0], 57), app.ad.util2.DeviceInfo.getOsVersion(context));
            jSONObject.put(StringDecoder2.decode(new byte[0], 210), Build.VERSION.SDK_INT);
            jSONObject.put(StringDecoder2.decode(new byte[0], 193), app.ad.util2.DeviceInfo.getLanguage());
            jSONObject.put(BaseSdk.decode(new byte[0], 70), app.ad.util2.DeviceInfo.getRegionCode());
            jSONObject.put(StringDecoder2.decode(new byte[0], 65), NetworkUtils.getActiveNetworkType(context));
            jSONObject.put(BaseSdk.decode(new byte[0], 148), NetworkUtils.getNetStateName(context));
            jSONObject.put(StringDecoder2.decode(new byte[0], 147), NetworkUtils.getCarrierCode(context));
            jSONObject.put(BaseSdk.decode(new byte[0], 102), UuidGenerator.generateUuid());
            jSONObject.put(BaseSdk.decode(new byte[0], 46), AppHolder.isLoggingEnabled());
            // When the flag is set, only the advertising ID from AdvertisingIdHelper and a second
            // DeviceUtils flag are added. Otherwise the hardware and network identifiers in the
            // else branch are added instead.
            if (DeviceUtils.hasFeatureFlag()) {
                jSONObject.put(StringDecoder2.decode(new byte[0], 245), AdvertisingIdHelper.d().c());
                jSONObject.put(BaseSdk.decode(new byte[0], 237), DeviceUtils.isReflectFlagEnabled(context));
            } else {
                jSONObject.put(StringDecoder2.decode(new byte[0], 0), app.ad.util2.DeviceInfo.getMd5DeviceId(context));
                jSONObject.put(BaseSdk.decode(new byte[0], 149), app.ad.util2.DeviceInfo.getAndroidId(context));
                jSONObject.put(StringDecoder2.decode(new byte[0], 89), app.ad.util2.DeviceInfo.getSerialId(context));
                jSONObject.put(StringDecoder2.decode(new byte[0], 151), app.ad.util2.DeviceInfo.getSerialId(context));
                jSONObject.put(BaseSdk.decode(new byte[0], 248), NetworkUtils.getLocalIpAddress());
                jSONObject.put(StringDecoder2.decode(new byte[0], 43), app.ad.util2.DeviceInfo.getMacAddress(context));
                jSONObject.put(StringDecoder2.decode(new byte[0], 237), DeviceUtils.getAdId(context));
                jSONObject.put(BaseSdk.decode(new byte[0], 53), DeviceUtils.getSystemId(context));
            }
            // Added after either branch, so boot time is present whenever no earlier put or helper
            // call has thrown.
            jSONObject.put(StringDecoder2.decode(new byte[0], 174), app.ad.util2.DeviceInfo.getBootTime());
        } catch (Exception e) {
            AdLogger.errorWithThrowable(BaseSdk.decode(new byte[0], 31), StringDecoder2.decode(new byte[0], 62), e);
        }
        return jSONObject;
    }

    public static JSONObject getBuildInfo(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(BaseSdk.decode(new byte[0], 19), app.ad.util2.DeviceInfo.getScreenWidth(context));
            jSONObject.put(StringDecoder2.decode(new byte[0], 193), app.ad.util2.DeviceInfo.getScreenHeight(context));
            // The cast truncates the density toward zero, so a density of 2.75 is stored as 2.
            jSONObject.put(StringDecoder2.decode(new byte[0], 204), (int) app.ad.util2.DeviceInfo.getDensity(context));
            jSONObject.put(BaseSdk.decode(new byte[0], 122), Build.MODEL);
            jSONObject.put(StringDecoder2.decode(new byte[0], 98), Build.DEVICE);
            jSONObject.put(BaseSdk.decode(new byte[0], 171), app.ad.util2.DeviceInfo.getDeviceType(context));
            jSONObject.put(BaseSdk.decode(new byte[0], 102), app.ad.util2.DeviceInfo.getDeviceBrand());
            jSONObject.put(StringDecoder2.decode(new byte[0], 156), Build.PRODUCT);
            jSONObject.put(StringDecoder2.decode(new byte[0], 12), app.ad.util2.DeviceInfo.getRegionCode());
            jSONObject.put(StringDecoder2.decode(new byte[0], 227), Build.MANUFACTURER.toLowerCase(Locale.US));
            // The flag value is recorded as a field of its own and is then checked again below to
            // decide whether the OS incremental and build tag are added.
            jSONObject.put(BaseSdk.decode(new byte[0], 174), DeviceUtils.hasFeatureFlag());
            jSONObject.put(StringDecoder2.decode(new byte[0], 73), BaseSdk.decode(new byte[0], 199));
            if (DeviceUtils.hasFeatureFlag()) {
                jSONObject.put(StringDecoder2.decode(new byte[0], 41), app.ad.util2.DeviceInfo.getOsIncremental());
                jSONObject.put(BaseSdk.decode(new byte[0], 89), app.ad.util2.DeviceInfo.getOsBuildTag());
            }
        } catch (Exception e) {
            AdLogger.errorWithThrowable(BaseSdk.decode(new byte[0], 243), StringDecoder2.decode(new byte[0], 108), e);
        }
        return jSONObject;
    }

    /**
     * Returns null for a null context; otherwise it describes the calling app's own package.
     */
    public static JSONObject getAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        return getAppInfoForPackage(context, context.getPackageName());
    }

    /**
     * Returns null when the context is null or the package name is null or empty. Otherwise it
     * returns the SDK level, the given package name and that package's version name.
     */
    public static JSONObject getAppInfoForPackage(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder2.decode(new byte[0], 83), Build.VERSION.SDK_INT);
            jSONObject.put(BaseSdk.decode(new byte[0], 46), str);
            jSONObject.put(StringDecoder2.decode(new byte[0], 109), app.ad.util2.DeviceInfo.getVersionName(context, str));
            return jSONObject;
        } catch (Exception e) {
            AdLogger.errorWithThrowable(BaseSdk.decode(new byte[0], 82), StringDecoder2.decode(new byte[0], 188), e);
            // Returns the same object as the success path; after a failure it holds only the keys
            // that were put before the exception.
            return jSONObject;
        }
    }
}
