/*
 * Caches configuration records by name in memory, reading them from and writing them to SQLite
 * through one shared database helper. Reads go through getEntry or findItem, which call loadConfig
 * when a name is not cached or is flagged for reload. loadConfig runs a query task on
 * HandlerThreadExecutor and waits for its result. saveConfigs upserts a batch in one transaction
 * and flags each written key, so the next read replaces the cached copy. The typed getters search
 * an array inside a record's extras and return the caller's default on any miss or error, while
 * getSampleRate adds its own fallbacks.
 */
package com.xiaomi.onetrack.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.database2.HandlerThreadExecutor;
import com.xiaomi.onetrack.util.Logger;

import protect.runtime.internal.strings.decoder.BaseSdk;
import protect.runtime.internal.strings.decoder.StringDecoder2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    private static final String emptyTag = null;
    /**
     * Cache of loaded records keyed by config name. Entries are added or replaced only by
     * loadConfig and never removed here, so a record whose reload fails stays readable.
     */
    private ConcurrentHashMap<String, CacheRecord> configs = new ConcurrentHashMap();
    /**
     * Created once in the constructor and exposed through getDbHelper, so code outside this class
     * works against the same helper.
     */
    private EventDatabaseHelper dbHelper;
    private static final int DEFAULT_PERCENT = 100;
    /**
     * Per-name reload marker. saveConfigs sets it to true after writing a key, and loadConfig sets
     * it to false once a fresh record is cached; a name with no entry counts as not flagged.
     */
    private ConcurrentHashMap<String, Boolean> reloadFlags = new ConcurrentHashMap();

    public static int parsePercent(JSONObject jSONObject) {
        return clampPercent(jSONObject);
    }

    /**
     * The JVM initializes INSTANCE the first time getInstance touches this class, once and under
     * class-initialization locking, so the private constructor runs lazily and only once.
     */
    public static class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static EventDatabaseHelper getDbHelper(ConfigManager configManager) {
        return configManager.dbHelper;
    }

    /**
     * Exposes the private saveConfigs to code that holds only an instance; it runs synchronously
     * on the calling thread.
     */
    public static void persistList(ConfigManager configManager, ArrayList<CacheRecord> arrayList) {
        configManager.saveConfigs(arrayList);
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns at once after posting the batch to HandlerThreadExecutor; nothing here waits for the
     * write to finish.
     */
    public void saveConfigsAsync(ArrayList<CacheRecord> arrayList) {
        HandlerThreadExecutor.post(
                new BatchInsertTask(this, arrayList)
        );
    }

    /**
     * Unlike saveConfigsAsync, this blocks the caller with no time limit until the posted task
     * completes. The FutureTask wraps a Runnable with a null result only so there is something to
     * wait on.
     */
    public void refreshSync(String str) {
        SingleDeleteTask singleDeleteTask = new SingleDeleteTask(this, str);
        FutureTask futureTask2 = new FutureTask(singleDeleteTask, null);
        HandlerThreadExecutor.post(futureTask2);
        try {
            futureTask2.get();
        } catch (Exception e) {
            // Interruption or a failure inside the task lands here and is only printed, so callers
            // cannot tell whether the task succeeded.
            e.printStackTrace();
        }
    }

    public String getRecordValue(String configName) {
        CacheRecord entry = getEntry(configName);
        if (entry != null) {
            // Returns the cached value field as is, which may be null; the empty string comes back
            // only when no record exists.
            return entry.value;
        }
        return "";
    }

    public int getExtrasInt(String configName) {
        CacheRecord entry = getEntry(configName);
        if (entry != null) {
            JSONObject jsonObject = entry.extras;
            if (jsonObject != null) {
                // optInt yields 0 when the key is absent or not numeric, the same as the no-record
                // result, so 0 cannot tell the cases apart.
                return jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 224));
            }
        }
        return 0;
    }

    public String getExtrasString(String configName) {
        CacheRecord entry = getEntry(configName);
        if (entry != null) {
            JSONObject jsonObject = entry.extras;
            if (jsonObject != null) {
                // optString yields an empty string for an absent key, matching the no-record
                // result.
                return jsonObject.optString(StringDecoder2.decode(new byte[]{}, 34));
            }
        }
        return "";
    }

    public CacheRecord getEntry(String configKey) {

        Logger.debug(
                BaseSdk.decode(new byte[]{}, 8),
                BaseSdk.decode(new byte[]{}, 166) + configKey
        );
        // A null or empty name returns null before any lookup, so no load is attempted.
        if (TextUtils.isEmpty(configKey)) {
            return null;
        }
        Logger.debug(
                BaseSdk.decode(new byte[]{}, 220),
                BaseSdk.decode(new byte[]{}, 164) + reloadFlags + StringDecoder2.decode(new byte[]{}, 87) + configs.get(configKey)
        );

        try {
            // Loads when the name is not cached or its reload flag is true. loadConfig logs its
            // own failures, so after a failed reload this still returns the previous record, or
            // null if there never was one.
            if (configs.get(configKey) == null || (reloadFlags.containsKey(configKey) && reloadFlags.get(configKey))) {
                loadConfig(configKey);
            }
        } catch (Exception e) {
            Logger.error(
                    BaseSdk.decode(new byte[]{}, 122),
                    BaseSdk.decode(new byte[]{}, 4) + e.getMessage()
            );
        }

        return configs.get(configKey);
    }

    private ConfigManager() {
        // The application context is read once here, on the first getInstance call, so it must be
        // available before that call.
        Context context = AppContext.getContext();
        dbHelper = new EventDatabaseHelper(context);
    }

    private void saveConfigs(ArrayList<CacheRecord> configs) {
        SQLiteDatabase databaseWritableDatabase = null;
        try {
            // If this throws, the variable stays null and the finally block skips endTransaction.
            databaseWritableDatabase = dbHelper.getWritableDatabase();
            databaseWritableDatabase.beginTransaction();

            // One selection string serves both the existence count and the update, each bound to
            // the record's key.
            String whereClause = BaseSdk.decode(new byte[]{}, 173);
            //迭代器循环一直查询下一个条件，迭代器自带的next()方法
            for (CacheRecord record : configs) {
                ContentValues values = new ContentValues();
                values.put(
                        StringDecoder2.decode(new byte[]{}, 116),
                        record.key
                );
                values.put(
                        BaseSdk.decode(new byte[]{}, 150),
                        record.timestamp
                );
                // Null extras or a null value are left out of ContentValues, so an update keeps
                // what those columns held and an insert leaves them to the table's defaults.
                JSONObject jsonObject = record.extras;
                if (jsonObject != null) {
                    values.put(
                            BaseSdk.decode(new byte[]{}, 86),
                            jsonObject.toString()
                    );
                }
                String value = record.value;
                if (value != null) {
                    values.put(
                            StringDecoder2.decode(new byte[]{}, 130),
                            value
                    );
                }
                //sql语句，统计查询
                if (DatabaseUtils.queryNumEntries(
                        databaseWritableDatabase,
                        StringDecoder2.decode(new byte[]{}, 65),
                        whereClause,
                        new String[]{record.key})
                        > 0) {
                    // A count above zero means the key already has a row, so it is updated in
                    // place; otherwise the else branch inserts one, which makes the loop an upsert
                    // by key.
                    int iUpdate = databaseWritableDatabase
                            .update(
                                    StringDecoder2.decode(new byte[]{}, 112),
                                    values,
                                    whereClause,
                                    new String[]{record.key}
                            );
                    Logger.debug(
                            BaseSdk.decode(new byte[]{}, 69),
                            StringDecoder2.decode(new byte[]{}, 236) + iUpdate
                    );

                } else {
                    long insert = databaseWritableDatabase.insert(
                            StringDecoder2.decode(new byte[]{}, 128),
                            null,
                            values
                    );
                    Logger.debug(
                            StringDecoder2.decode(new byte[]{}, 20),
                            BaseSdk.decode(new byte[]{}, 215) + insert
                    );
                }

                // Flagging the key makes the next getEntry or findItem reload it from disk. If a
                // later record throws, the whole batch rolls back, and keys already flagged only
                // cause a reload of unchanged rows.
                reloadFlags.put(
                        record.key,
                        true
                );
            }
            // Reached only when every record was written; without this call endTransaction rolls
            // back all rows. An empty list commits an empty transaction.
            databaseWritableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(
                    StringDecoder2.decode(new byte[]{}, 111),
                    BaseSdk.decode(new byte[]{}, 103), e
            );
        } finally {
            if (databaseWritableDatabase != null) {
                try {
                    databaseWritableDatabase.endTransaction();
                } catch (Exception e2) {
                    Logger.error(
                            StringDecoder2.decode(new byte[]{}, 136),
                            StringDecoder2.decode(new byte[]{}, 104) + e2
                    );
                }
            }
        }
    }

    public void loadConfig(String str) {
        CacheQueryTask queryTask = new CacheQueryTask(this, str);
        FutureTask futureTask = new FutureTask(queryTask);
        // The query runs on HandlerThreadExecutor while this thread waits at most five seconds. On
        // timeout the future is not cancelled, so the query may still finish later, but its result
        // is dropped.
        HandlerThreadExecutor.post(futureTask);
        try {
            CacheRecord record = (CacheRecord) futureTask.get(5, TimeUnit.SECONDS);
            // A null result or any exception leaves both the cached record and its reload flag
            // untouched, so the next read tries again.
            if (record != null) {
                configs.put(str, record);
                // Clearing the flag stops getEntry and findItem from reloading until saveConfigs
                // writes this key again.
                reloadFlags.put(str, false);
                if (Logger.debugEnabled) {
                    Logger.debug(
                            BaseSdk.decode(new byte[]{}, 88),
                            StringDecoder2.decode(new byte[]{}, 82) + str + StringDecoder2.decode(new byte[]{}, 196) + record.toString()
                    );
                }
            }
        } catch (Exception e) {
            Logger.error(
                    StringDecoder2.decode(new byte[]{}, 0),
                    BaseSdk.decode(new byte[]{}, 202) + e.toString()
            );
        }
    }

    private JSONObject findItem(String configName, String itemName) {
        // Both names must be non-empty; otherwise null is returned without loading.
        if (!TextUtils.isEmpty(configName) && !TextUtils.isEmpty(itemName)) {
            try {
                // Uses the same reload rule as getEntry.
                if (configs.get(configName) == null || (reloadFlags.containsKey(configName) && reloadFlags.get(configName))) {
                    loadConfig(configName);
                }
                CacheRecord configRecord = configs.get(configName);
                if (configRecord != null && configRecord.extras != null) {
                    JSONArray optJSONArray = configRecord.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 178));
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject jSONObject = optJSONArray.getJSONObject(i);
                            // Returns the first array element, in order, whose named field equals
                            // itemName. optString gives an empty string for a missing field, which
                            // never equals the non-empty itemName. An element that is not a JSON
                            // object throws, ending the scan with null.
                            if (TextUtils.equals(itemName, jSONObject.optString(BaseSdk.decode(new byte[]{}, 36)))) {
                                if (Logger.debugEnabled) {
                                    Logger.debug(BaseSdk.decode(new byte[]{}, 129), BaseSdk.decode(new byte[]{}, 84) + (jSONObject != null ? jSONObject.toString() : ""));
                                }
                                return jSONObject;
                            }
                        }
                    }

                }
            } catch (Exception e) {
                Log.e(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 63) + e.toString());
            }
            return null;
        }
        return null;
    }

    /**
     * When no item matches, this returns z. It also returns z when the item lacks paramName or its
     * value can't be read as a boolean, since getBoolean throws. org.json also accepts the strings
     * "true" and "false".
     */
    public boolean getBoolean(String configName, String itemName, String paramName, boolean z) {
        try {
            JSONObject findItem = findItem(configName, itemName);
            if (findItem == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 47), BaseSdk.decode(new byte[]{}, 234));
                return z;
            }
            return findItem.getBoolean(paramName);
        } catch (Exception e) {
            Logger.error(BaseSdk.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 253) + e.toString());
            return z;
        }
    }

    /**
     * getInt accepts numbers and numeric strings and truncates fractions, so a stored 2.9 returns
     * 2; a missing or non-numeric field returns i.
     */
    public int getInt(String configName, String itemName, String str, int i) {
        try {
            JSONObject findItem = findItem(configName, itemName);
            if (findItem == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 157), BaseSdk.decode(new byte[]{}, 92));
                return i;
            }
            return findItem.getInt(str);
        } catch (Exception e) {
            Logger.error(BaseSdk.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 228) + e.toString());
            return i;
        }
    }

    /**
     * Follows the same pattern as getInt, with a long result and default j.
     */
    public long getLong(String configName, String itemName, String str, long j) {
        try {
            JSONObject findItem = findItem(configName, itemName);
            if (findItem == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 224), BaseSdk.decode(new byte[]{}, 139));
                return j;
            }
            return findItem.getLong(str);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 29) + e.toString());
            return j;
        }
    }

    public double getDouble(String configName, String itemName, String str, double d) {
        try {
            JSONObject findItem = findItem(configName, itemName);
            if (findItem == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 241), BaseSdk.decode(new byte[]{}, 102));
                return d;
            }
            return findItem.getDouble(str);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 249), BaseSdk.decode(new byte[]{}, 33) + e.toString());
            return d;
        }
    }

    /**
     * getString turns non-string values into text, so a stored 5 returns "5"; a missing item or
     * key gives str2.
     */
    public String getString(String configName, String itemName, String str, String str2) {
        try {
            JSONObject findItem = findItem(configName, itemName);
            if (findItem == null) {
                Logger.debug(BaseSdk.decode(new byte[]{}, 72), BaseSdk.decode(new byte[]{}, 138));
                return str2;
            }
            return findItem.getString(str);
        } catch (Exception e) {
            Logger.error(BaseSdk.decode(new byte[]{}, 124), BaseSdk.decode(new byte[]{}, 130) + e.toString());
            return str2;
        }
    }

    /**
     * Returns true only when the record's extras contain flagName and optBoolean reads it as true.
     * A missing record, a missing key or a non-boolean value gives false.
     */
    public boolean hasFlag(String configName, String flagName) {
        try {
            CacheRecord entry = getEntry(configName);
            if (entry != null) {
                JSONObject jsonObject = entry.extras;
                if (jsonObject != null && jsonObject.has(flagName)) {
                    return entry.extras.optBoolean(flagName);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 154) + e.toString());
        }
        return false;
    }

    /**
     * Reads the percent field with 100 as default and accepts only 0 through 100. For example, 40
     * stays 40, while 150 or -5 becomes 100. A null object throws inside the try and also yields
     * 100.
     */
    private static int clampPercent(JSONObject jSONObject) {
        int optInt = 100;
        try {
            int optInt2 = jSONObject.optInt(BaseSdk.decode(new byte[]{}, 17), 100);
            if (optInt2 >= 0 && optInt2 <= 100) {
                optInt = optInt2;
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 74) + e.getMessage());
        }
        return optInt;
    }


    /**
     * Picks a rate in tiers: the item field read by getInt with appId as the item name, then the
     * record's length field, then 100.
     */
    public long getSampleRate(String eventCode, String appId) {
        if (TextUtils.isEmpty(eventCode)) {

            //为空返回默认抽样率
            return 100L;
        }
        int iIntValue = -1;
        try {
            // Unlike getEntry, this loads only when the name is absent, but a pending reload flag
            // is still honoured a moment later by findItem inside getInt.
            if (configs.get(eventCode) == null) {
                //如果configs列表里没有对应eventcode
                loadConfig(eventCode);
            }
            if (configs.get(eventCode) != null) {
                iIntValue = getInt(
                        eventCode,
                        appId,
                        BaseSdk.decode(new byte[]{}, 58),
                        -1
                );

                // -1 covers a missing item, a missing or unreadable field and a stored -1 alike.
                // If the record has vanished by this point, the code falls through and returns -1
                // itself.
                if (iIntValue == -1) {
                    CacheRecord entry = configs.get(eventCode);
                    if (entry != null) {
                        Logger.debug(
                                StringDecoder2.decode(new byte[]{}, 19),
                                StringDecoder2.decode(new byte[]{}, 90) + entry.length
                        );

                        //返回记录中的抽样率
                        return entry.length;
                    }
                }
                // A found value is returned without a range check, so a stored 250 comes back as
                // 250, unlike the clamping in clampPercent.
                Logger.debug(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 160) + iIntValue);

                //返回配置文件中的抽样率
                return iIntValue;
            }
        } catch (Exception e) {
            Logger.error(
                    StringDecoder2.decode(new byte[]{}, 240),
                    StringDecoder2.decode(new byte[]{}, 146) + e.toString()
            );
        }
        // Reached when the record is still absent after loading or when anything above throws.
        Logger.debug(
                BaseSdk.decode(new byte[]{}, 179),
                BaseSdk.decode(new byte[]{}, 105)
        );

        //表项为无效值，返回默认抽样率
        return 100L;
    }

}
