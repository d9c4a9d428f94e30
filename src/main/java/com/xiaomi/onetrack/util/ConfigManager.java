/*
 * Reads the config address from a system property on each call, and turns a JSON object of configs
 * into cache records that go, in one call, to the cloud package's ConfigManager for an
 * asynchronous save; that class shares this one's name, so the save call spells it out in full.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.cloud.CacheRecord;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The remote config's server address (the setting onetrack.config.url, empty when unset), and the
 * hand-over of the per-event configs that its answer holds to the cloud-config store.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return System.getProperty("onetrack.config.url", "");
    }

    /** Each entry (config name → its JSON or value) becomes a cache record of cloud.ConfigManager. */
    public void saveConfigs(JSONObject configs) {
        ArrayList<CacheRecord> records = new ArrayList<>();
        long now = System.currentTimeMillis(); // records are kept a day, as the remote config is
        for (Iterator<String> keys = configs.keys(); keys.hasNext(); ) {
            String key = keys.next();
            CacheRecord record = new CacheRecord();
            record.key = key;
            // Expiry is an absolute time, now plus 86,400,000 ms (24 × 60 × 60 × 1000), so a
            // record written at time T expires at T plus that span.
            record.timestamp = now + 86400000L;
            record.length = 100;
            Object value = configs.opt(key);
            // A nested JSON object goes to extras and leaves value unset; anything else, including
            // numbers, booleans and JSONObject.NULL, becomes text, e.g. 5 becomes "5".
            if (value instanceof JSONObject) {
                record.extras = (JSONObject) value;
            } else {
                record.value = String.valueOf(value);
            }
            records.add(record);
        }
        // Called once after the loop; an empty input object still passes on an empty list.
        com.xiaomi.onetrack.cloud.ConfigManager.getInstance().saveConfigsAsync(records);
    }
}
