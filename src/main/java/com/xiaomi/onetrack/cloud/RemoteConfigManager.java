/*
 * Keeps sampling rates and server configs in step with a remote endpoint. refreshConfig fetches
 * only when the network is up and the cached config is missing, or its expiry is past or more than
 * two days ahead; forceRefresh skips those checks. A fetch sends device and app details through
 * HttpRequester. applyConfig then saves the configs in ConfigManager and the whole data object,
 * tag and expiry in PreferenceUtil. getSampleRates parses that stored data lazily into a shared
 * map and falls back to fixed defaults.
 */
package com.xiaomi.onetrack.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.EnvironmentInfo;
import com.xiaomi.onetrack.http.HttpRequester;
import com.xiaomi.onetrack.util.AsyncExecutor;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemInfoUtil;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import strings.decoder.runtime.core.impl.StringDecoder;
import strings.decoder.runtime.core.impl.StringDecoder2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the remote config, persists it and provides sampling rates from it.
 */
public class RemoteConfigManager {

    private static final String reservedKeyA = StringDecoder2.decode(new byte[]{}, 211);

    public static final String reservedKeyB = StringDecoder.decode(new byte[]{}, 179);

    private static final String reservedKeyC = StringDecoder.decode(new byte[]{}, 5);

    private static final String reservedKeyD = StringDecoder2.decode(new byte[]{}, 88);

    private static final String reservedKeyE = StringDecoder.decode(new byte[]{}, 224);

    /**
     * Equals 172800000 ms. applyConfig always sets expiry less than this far ahead, so a stored
     * expiry beyond it also triggers a refresh.
     */
    private static final long EXPIRE_INTERVAL_MS = 2 * 24 * 60 * 60 * 1000L; // 2 days

    // Sampling rate config
    private static ConcurrentHashMap<Integer, Integer> sampleRates = new ConcurrentHashMap<>();

    public static void startSync() {
        // Runs ConfigListener on the async executor instead of the caller's thread.
        AsyncExecutor.execute(new ConfigListener());
    }

    public static void refreshConfig() {
        if (shouldRefresh()) {
            fetchConfig();
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 5));
        }
    }

    public static Map<Integer, Integer> getSampleRates() {
        try {
            // Once filled, the map is returned as is and never re-read from preferences, even
            // after applyConfig stores new data.
            if (!sampleRates.isEmpty()) {
                return sampleRates;
            }

            String configString = PreferenceUtil.getCloudConfig();
            if (!TextUtils.isEmpty(configString)) {
                JSONObject configObject = new JSONObject(configString);
                JSONArray sr = configObject.optJSONArray(StringDecoder.decode(new byte[]{}, 76));
                // If the stored data lacks this array, sr is null and the call throws; the catch
                // logs it and the method returns defaults.
                for (int i = 0; i < sr.length(); i++) {
                    JSONObject so = sr.getJSONObject(i);
                    int energyType = so.optInt(StringDecoder.decode(new byte[]{}, 140));
                    int samplingRate = so.optInt(StringDecoder2.decode(new byte[]{}, 68));
                    // Entries with a missing or non-positive type or rate are dropped, since
                    // optInt gives 0 for absent keys.
                    if (energyType > 0 && samplingRate > 0) {
                        sampleRates.put(energyType, samplingRate);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 217) + e.toString());
        }

        // Defaults are built as a new map on each call, so changes to the returned defaults are
        // not kept.
        return sampleRates.isEmpty() ? defaultSampleRates() : sampleRates;
    }

    /**
     * Fetches the config without checking its expiry.
     */
    public static void forceRefresh() {
        fetchConfig();
    }

    // Refresh when nothing is cached, the cache expired, or its expiry lies too far ahead
    private static boolean shouldRefresh() {
        // With no network it returns false, so refreshConfig only logs, even when nothing is
        // cached.
        if (!EnvironmentInfo.isNetworkAvailable()) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 246));
            return false;
        }

        String cachedConfigs = PreferenceUtil.getCloudConfig();
        if (TextUtils.isEmpty(cachedConfigs)) {
            return true;
        }

        long expiration = PreferenceUtil.getConfigExpireTime();
        // Example: an expiry three days ahead exceeds the limit by one day and forces a fetch,
        // while one a day ahead does not.
        return (expiration < System.currentTimeMillis()) ||
                (expiration - System.currentTimeMillis()) > EXPIRE_INTERVAL_MS;
    }

    private static void fetchConfig() {
        // Returns without sending anything when SystemInfoUtil reports the decoded name as
        // restricted.
        if (SystemInfoUtil.isRestricted(StringDecoder2.decode(new byte[]{}, 222))) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();

            // Predefined data
            params.put(StringDecoder2.decode(new byte[]{}, 2), OaidHelper.getInstance().getOaid(context));
            params.put(StringDecoder.decode(new byte[]{}, 113), SystemInfoUtil.getModel());
            params.put(StringDecoder2.decode(new byte[]{}, 133), SystemInfoUtil.getOsVersion());
            params.put(StringDecoder2.decode(new byte[]{}, 198), SystemInfoUtil.isInternational() ? StringDecoder.decode(new byte[]{}, 221) : StringDecoder.decode(new byte[]{}, 59));
            params.put(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{22, 56, 8, 38, 18}, 36));
            params.put(StringDecoder2.decode(new byte[]{}, 13), AppContext.getAppVersion());
            params.put(StringDecoder.decode(new byte[]{}, 130), SystemInfoUtil.getRegion());
            params.put(StringDecoder2.decode(new byte[]{}, 251), DeviceUtil.getDeviceId());
            params.put(StringDecoder.decode(new byte[]{}, 13), SystemInfoUtil.getLanguage());
            params.put(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 127));

            String url = ConfigManager.getInstance().getConfigUrl();
            String result = HttpRequester.request(url, params, true);
            Logger.debug(StringDecoder.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 17) + url + StringDecoder.decode(new byte[]{}, 175) + result);
            // Only IOException is caught here; JSON parse errors are handled inside applyConfig.
            applyConfig(result);
        } catch (IOException e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 123) + e.toString());
        }
    }

    /**
     * Used when no stored entry qualifies: keys 1, 2 and 3 map to 1000, 15000 and 900000.
     */
    private static HashMap<Integer, Integer> defaultSampleRates() {
        HashMap<Integer, Integer> defaults = new HashMap<>();
        defaults.put(1, 1000);
        defaults.put(2, 15000);
        defaults.put(3, 900000);
        return defaults;
    }

    private static void applyConfig(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            JSONObject respObject = new JSONObject(result);
            // A zero status counts as success, and that is also the value when the key is absent.
            // Any other value leaves the stored data and expiry unchanged.
            if (respObject.optInt(StringDecoder.decode(new byte[]{}, 228)) == 0) {
                String newET = respObject.optString(StringDecoder.decode(new byte[]{}, 0));
                JSONObject dataObject = respObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 183));
                // Without a data object, the configs and tag are left as they were, but expiry is
                // still renewed. The new expiry is now plus 86400000 ms plus a random amount below
                // that. For example, a random 43200000 puts the next refresh 36 hours out.
                if (dataObject != null) {
                    JSONObject configsObject = dataObject.optJSONObject(StringDecoder.decode(new byte[]{}, 198));
                    if (configsObject != null) {
                        ConfigManager.getInstance().saveConfigs(configsObject);
                    }

                    // Persist all configs for sampling rate
                    PreferenceUtil.setCloudConfig(dataObject.toString());
                    // newET is empty when the response lacks that key, and it is stored that way.
                    PreferenceUtil.setConfigTag(newET);
                }

                // 1 day interval + random time within 1 day
                PreferenceUtil.setConfigExpireTime(System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 12) + e.toString());
        }
    }
}
