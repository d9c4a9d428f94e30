/*
 * Supplies a process-wide pair of credential strings read from a config JSON, looking first in the
 * in-memory configJson field, then in encrypted preferences decrypted through KeyStoreHelper, and
 * last over the network. fetchConfig makes a fresh AES key, wraps it with RsaUtil's built-in RSA
 * public key and posts it encoded. On a success response it decrypts the returned value with that
 * same AES key and builds a two-field JSON. It then caches that JSON in configJson and stores it
 * encrypted in preferences with an update time. configJson is the state shared by every path, and
 * getCredentials is the synchronized entry point.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.HttpRequester;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.SystemInfoUtil;
import com.xiaomi.onetrack.util.UrlConfig;

import obfuscation.runtime.strings.codec.impl.StringDecoder;
import obfuscation.runtime.strings.codec.impl.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置管理类，获取并缓存密钥等配置信息
 *
 */
public class ConfigManager {
    /**
     * Returned by fetchConfig when restricted and never cached, so each later call checks the
     * restriction again; optString on it yields empty strings for both credentials.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();
    /**
     * Stays null until a stored config is read back or a fetch succeeds; loadConfig and
     * fetchConfig are the only writers.
     */
    private JSONObject configJson = null;
    private static final String prefix = StringDecoder2.decode(new byte[]{}, 210);
    private static final String suffix = StringDecoder.decode(new byte[]{}, 240);
    private static final String KEY_STORE_KEY = StringDecoder2.decode(new byte[]{}, 54);
    private static final String CONFIG_STORE_NAME = StringDecoder.decode(new byte[]{}, 20);
    private Context mContext;
    /**
     * Refilled on every getCredentials call and returned as the same array, so a caller holding it
     * sees later overwrites.
     */
    private String[] mKeys = new String[2];

    /**
     * The holder class is initialised on first access, so the singleton is built lazily, and JVM
     * class initialisation creates it only once.
     */
    public static final class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private SingletonHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private ConfigManager() {
        // Context is captured once here, so AppContext must already hold it before the first
        // getInstance call.
        mContext = AppContext.getContext();
    }

    /**
     * 获取AES Key:key
     *
     * @return key数据
     */
    public synchronized String[] getCredentials() {
        // May block on a network request when nothing is cached; synchronized so concurrent
        // callers do not fetch in parallel.
        JSONObject json = loadConfig();
        // A null config, from a failed fetch with no cache, leaves both slots as empty strings.
        mKeys[0] = json != null ? json.optString(StringDecoder.decode(new byte[]{}, 72)) : "";
        mKeys[1] = json != null ? json.optString(StringDecoder2.decode(new byte[]{}, 1)) : "";
        logCredentialStatus();
        return mKeys;
    }

    private void logCredentialStatus() {
        if (!Logger.debugEnabled) return;
        // Reported as missing if either slot is empty.
        if (TextUtils.isEmpty(mKeys[0]) || TextUtils.isEmpty(mKeys[1])) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 179));
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 220), StringDecoder2.decode(new byte[]{}, 4));
        }
    }

    private JSONObject loadConfig() {
        //先从内存获取
        JSONObject jsonObject = configJson;
        //再从SP中获取
        if (jsonObject == null) {
            jsonObject = readStoredConfig();
            // Caching the decrypted stored value lets later calls skip preference reads and
            // keystore decryption.
            if (jsonObject != null) configJson = jsonObject;
        }
        //最后从网络中获取
        if (jsonObject == null) jsonObject = fetchConfig();
        return jsonObject;
    }

    /**
     * 从SP中读取配置信息
     */
    private JSONObject readStoredConfig() {
        try {
            String enConfig = PreferenceUtil.getEncryptedConfig();
            // An absent or empty stored value returns null, so loadConfig falls through to the
            // network.
            if (TextUtils.isEmpty(enConfig)) return null;
            String deConfig = KeyStoreHelper.decrypt(mContext, enConfig);
            return new JSONObject(deConfig);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * 从网络获取配置信息
     */
    public JSONObject fetchConfig() {
        try {
            if (SystemInfoUtil.isRestricted(StringDecoder2.decode(new byte[]{}, 141))) {
                return EMPTY_JSON;
            }
            // The AES key lives only in this call, and only it can decrypt the server reply.
            byte[] aesKey = AesHelper.generateKey();
            byte[] enKey = RsaUtil.encryptWithPublicKey(aesKey);
            String postBody = SecretSource.encode(enKey);
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decode(new byte[]{}, 91), postBody);
            String survey = UrlConfig.getInstance().getConfigUrl();
            String httpResp = HttpRequester.post(survey, params, true);
            if (!TextUtils.isEmpty(httpResp)) {
                JSONObject respJO = new JSONObject(httpResp);

                int code = respJO.optInt(StringDecoder.decode(new byte[]{}, 83));
                JSONObject dataJson = respJO.optJSONObject(StringDecoder.decode(new byte[]{}, 106));
                // The response is used only when its code is 0 and it carries a data object;
                // otherwise nothing is cached or stored.
                if (code == 0 && dataJson != null) {
                    String encConfig = dataJson.optString(StringDecoder2.decode(new byte[]{}, 108));
                    String sharedKey = dataJson.optString(StringDecoder.decode(new byte[]{}, 16));
                    if (!TextUtils.isEmpty(encConfig) && !TextUtils.isEmpty(sharedKey)) {
                        // The value is decoded to bytes, decrypted with the request's AES key,
                        // then re-encoded as a string for storage in JSON.
                        byte[] encodeKeys = SecretSource.decode(encConfig);
                        byte[] deKey = AesHelper.decrypt(encodeKeys, aesKey);
                        String configData = SecretSource.encode(deKey);
                        JSONObject configJsonObj = new JSONObject();
                        configJsonObj.put(StringDecoder2.decode(new byte[]{}, 22), configData);
                        configJsonObj.put(StringDecoder2.decode(new byte[]{}, 160), sharedKey);
                        // The cache is set before persisting, so if keystore encryption throws,
                        // this process still uses the new value but nothing is stored.
                        configJson = configJsonObj;
                        String enConfigData = KeyStoreHelper.encrypt(mContext, configJsonObj.toString());
                        PreferenceUtil.setEncryptedConfig(enConfigData);
                        PreferenceUtil.setConfigUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; the method then returns whatever configJson already
            // held.
            Logger.error(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 251) + e.toString());
        }
        // Returns the field rather than a local, so on failure the previous cache, or null, comes
        // back.
        return configJson;
    }
}
