/*
 * Produces and persists a device identifier: it reads a cached value from the preferences store
 * and, when that value is empty or rejected by isValidId, derives a name-based UUID from device
 * attributes. getDeviceId returns the cached value and, once the ad SDK is initialized and 1500 ms
 * have passed since the first empty read, retries storeDeviceId with a stored MAC value.
 * storeDeviceId prefers a caller-supplied id and otherwise falls back to resolveDeviceId, which
 * tries hardware sources in a fixed order until one yields a valid id. The shared instance holds
 * deviceId, idSource, retryCount and lastRequestTime across these calls.
 */
package app.deviceid;

import android.os.Build;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoCollector;
import com.tencent.mmkv.MMKV;

import app.device.util.PrefsStore;
import app.sdk.core.util.log.Logger2;
import app.device.util.Base64;
import ad.sdk.bridge.AdSdkManager;
import app.strings.codec.obfuscation.decoder.BaseSdk;
import app.strings.codec.obfuscation.decoder.StringDecoder2;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceId {

    public int retryCount;
    public String deviceId; // 设备号
    public String idSource; // id来源
    public static DeviceId sDeviceId;

    public long lastRequestTime;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static DeviceId getInstance() {
        if (sDeviceId == null) {
            sDeviceId = new DeviceId();
        }
        return sDeviceId;
    }

    public String getDeviceId() {
        deviceId = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 96), "");
        if (TextUtils.isEmpty(deviceId) && AdSdkManager.getInstance().isInitialized()) {
            long last = lastRequestTime;
            long c = System.currentTimeMillis();
            // The first empty read only records the time. With a first read at t=1000, a call at
            // t=2000 does nothing (1000 ≤ 1500), while a call at t=2600 retries (1600 > 1500).
            // lastRequestTime is not updated again, so every later empty read past the window
            // retries.
            if (last == 0) {
                lastRequestTime = c;
            } else if (c - lastRequestTime > 1500) {
                retryCount++;
                storeDeviceId( DeviceInfoCollector.getStoredMacValue(), true);
            }
        }
        return deviceId;
    }

    public void updateDeviceId(String id) {
        storeDeviceId(id, false);
    }

    public void storeDeviceId(String id, boolean needRefresh) {
        deviceId = PrefsStore.getString(BaseSdk.decode(new byte[]{}, 80), "");
        // A valid cached id wins, and the supplied id is then ignored.
        if (isValidId(deviceId)) {
            return;
        }
        // On the very first call with an empty id, the call is only counted, so the next call
        // proceeds even with an empty id.
        if (retryCount > 0 || !TextUtils.isEmpty(id)) {
            Logger2.storeValue(StringDecoder2.decode(new byte[]{}, 123), BaseSdk.decode(new byte[]{}, 137) + id);
            if (isValidId(id)) {
                idSource = BaseSdk.decode(new byte[]{}, 170);
                // nameUUIDFromBytes yields an MD5-based version 3 UUID, so the same input always
                // maps to the same id. getBytes uses the platform default charset.
                deviceId = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                PrefsStore.getMMKV().putString(BaseSdk.decode(new byte[]{}, 115), deviceId);
                PrefsStore.getMMKV().putString(BaseSdk.decode(new byte[]{}, 247), idSource);
            } else {
                // Hardware resolution runs only when an activity is current or the caller asked
                // for a refresh.
                if (AdSdkManager.getInstance().getCurrentActivity() != null || needRefresh) {
                    resolveDeviceId();
                }
            }
        } else {
            retryCount++;
        }

    }

    /**
     * Returns idSource encoded with Base64. When idSource is empty it is first loaded from the
     * store, and then set to a fixed default if the store has none.
     */
    public String getHashedIdSource() {
        if (TextUtils.isEmpty(idSource)) {
            idSource = PrefsStore.getMMKV().getString(BaseSdk.decode(new byte[]{}, 96), "");
            if (TextUtils.isEmpty(idSource)) {
                idSource = StringDecoder2.decode(new byte[]{}, 53);
            }
        }
        String hashedIdSource = Base64.encode(idSource.getBytes());
        Logger2.storeValue(BaseSdk.decode(new byte[]{}, 97), BaseSdk.decode(new byte[]{}, 149) + hashedIdSource);
        return hashedIdSource;
    }

    public final void resolveDeviceId() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before Android O, the IMEI and hardware values are joined, so the result is
            // non-empty when either part is non-empty.
            String uid = DeviceInfoCollector.getOrCreateImei() + DeviceInfoCollector.getHardware();
            if (!TextUtils.isEmpty(uid)) {
                idSource = DeviceInfoCollector.getHardware() + BaseSdk.decode(new byte[]{}, 9);
                deviceId = UUID.nameUUIDFromBytes(uid.getBytes()).toString();
            }
            Logger2.storeValue(StringDecoder2.decode(new byte[]{}, 138), BaseSdk.decode(new byte[]{}, 34) + uid);
        }
        // Each later source is tried only while no valid id has been produced. The order is: IMEI,
        // serial id, salt, brand-specific property, serial plus build id, boot time.
        if (!isValidId(deviceId)) {
            String uid = DeviceInfoCollector.getOrCreateSerialId();
            if (!TextUtils.isEmpty(uid)) {
                idSource = uid + StringDecoder2.decode(new byte[]{}, 94);
                deviceId = UUID.nameUUIDFromBytes(uid.getBytes()).toString();
            }
            Logger2.storeValue(BaseSdk.decode(new byte[]{}, 1), BaseSdk.decode(new byte[]{}, 202) + uid);
        }
        if (!isValidId(deviceId)) {
            String mac = DeviceInfoCollector.getIdSalt();
            if (!TextUtils.isEmpty(mac)) {
                idSource = mac + BaseSdk.decode(new byte[]{}, 120);
                deviceId = UUID.nameUUIDFromBytes(mac.getBytes()).toString();
            }
            Logger2.storeValue(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 140) + mac);
        }

        if (!isValidId(deviceId)) {
            String ap = DeviceInfoCollector.getBrand();
            // The lowercased brand must equal one of two fixed values for this source to apply.
            if (!TextUtils.isEmpty(ap) && (ap.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 134)) || ap.toLowerCase().equals(BaseSdk.decode(new byte[]{}, 6)))) {
                String hardwareValue = DeviceInfoCollector.getSystemProperty("") + DeviceInfoCollector.getHardware();
                if (!TextUtils.isEmpty(hardwareValue)) {
                    idSource = DeviceInfoCollector.getHardware() + BaseSdk.decode(new byte[]{}, 14);
                    deviceId = UUID.nameUUIDFromBytes(hardwareValue.getBytes()).toString();
                }
                Logger2.storeValue(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 46) + hardwareValue);
            }
        }

        if (!isValidId(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serial = DeviceInfoCollector.getSerialNumber();
            // On Android O and later, a serial equal to a fixed value is skipped.
            if (!TextUtils.isEmpty(serial) && !serial.equals(StringDecoder2.decode(new byte[]{}, 49))) {
                String serialAndBuildInfo = DeviceInfoCollector.getSerialNumber() + DeviceInfoCollector.getBuildId();
                if (!TextUtils.isEmpty(serialAndBuildInfo)) {
                    idSource = DeviceInfoCollector.getBuildId() + BaseSdk.decode(new byte[]{}, 174);
                    deviceId = UUID.nameUUIDFromBytes(serialAndBuildInfo.getBytes()).toString();
                }
                Logger2.storeValue(StringDecoder2.decode(new byte[]{}, 112), BaseSdk.decode(new byte[]{}, 161) + serialAndBuildInfo);
            }
        }
        if (!isValidId(deviceId)) {
            String bootTime = DeviceInfoCollector.getBootTimeMillis() + DeviceInfoCollector.getHardware();
            if (!TextUtils.isEmpty(bootTime)) {
                idSource = DeviceInfoCollector.getHardware() + StringDecoder2.decode(new byte[]{}, 252);
                deviceId = UUID.nameUUIDFromBytes(bootTime.getBytes()).toString();
            }
            Logger2.storeValue(BaseSdk.decode(new byte[]{}, 13), BaseSdk.decode(new byte[]{}, 64) + bootTime);
        }
        if (!isValidId(deviceId)) {
            Logger2.storeValue(BaseSdk.decode(new byte[]{}, 140), BaseSdk.decode(new byte[]{}, 71));
            deviceId = StringDecoder2.decode(new byte[]{}, 207);
        }
        // The id and its source are written together, unless the id equals one fixed value.
        if (!deviceId.equals(StringDecoder2.decode(new byte[]{}, 123))) {
            PrefsStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 172), deviceId);
            PrefsStore.getMMKV().putString(BaseSdk.decode(new byte[]{}, 57), idSource);
        }
    }

    /**
     * Null or empty input is invalid. Any other string is valid only when the whole string does
     * not match the pattern, which is compiled anew on each call.
     */
    public boolean isValidId(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        Pattern p = Pattern.compile(BaseSdk.decode(new byte[]{}, 196));
        Matcher m = p.matcher(s);
        return !m.matches();
    }

}
