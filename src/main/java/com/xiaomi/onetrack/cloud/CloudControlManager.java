/*
 * Requests cloud-control configuration for a list of business keys from a server, parses the reply
 * and caches one record per key through ConfigManager. Callers enter through reportOne (which
 * sends only when the cached record has expired), reportList, or background tasks. sendReport
 * gathers device and app parameters with a JSON payload of each key and its cached value, posts
 * them, and hands the reply to handleResponse. A successful reply first stores a next-allowed
 * request time per key in lastRequestTimes, then saves records by priority and type, and gives
 * keys the server left out default records. A static AtomicBoolean lets only one request run at a
 * time.
 */
package com.xiaomi.onetrack.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.EnvironmentInfo;
import com.xiaomi.onetrack.http.HttpRequester;
import com.xiaomi.onetrack.util.AsyncExecutor;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemInfoUtil;
import com.xiaomi.onetrack.util.UrlManager;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import shield.runtime.support.text.decoding.StringDecoder;
import shield.runtime.support.text.decoding.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云控信息的请求、解析与缓存
 */

public class CloudControlManager {

    private static final String ENCODED_TEXT_111 = StringDecoder.decode(new byte[]{}, 111);

    public static final String ENCODED_TEXT_64 = StringDecoder.decode(new byte[]{}, 64);
    public static final String ENCODED_TEXT_28 = StringDecoder2.decode(new byte[]{}, 28);
    public static final String ENCODED_TEXT_184 = StringDecoder.decode(new byte[]{}, 184);
    public static final String ENCODED_TEXT_72 = StringDecoder.decode(new byte[]{}, 72);
    public static final String ENCODED_TEXT_193 = StringDecoder.decode(new byte[]{}, 193);
    public static final String ENCODED_TEXT_2 = StringDecoder2.decode(new byte[]{}, 2);
    public static final String ENCODED_TEXT_199 = StringDecoder2.decode(new byte[]{}, 199);
    private static final String ENCODED_TEXT_212 = StringDecoder.decode(new byte[]{}, 212);
    private static final String ENCODED_TEXT_223 = StringDecoder2.decode(new byte[]{}, 223);
    private static final String ENCODED_TEXT_192 = StringDecoder.decode(new byte[]{}, 192);
    public static final String ENCODED_TEXT_65 = StringDecoder.decode(new byte[]{}, 65);
    private static final String ENCODED_TEXT_110 = StringDecoder2.decode(new byte[]{}, 110);

    private static final String ENCODED_TEXT_82 = StringDecoder2.decode(new byte[]{}, 82);
    private static final String ENCODED_TEXT_164 = StringDecoder2.decode(new byte[]{}, 164);
    private static final String ENCODED_TEXT_230 = StringDecoder2.decode(new byte[]{}, 230);

    /**
     * A reply's code must equal this value before request times are recorded or any record is
     * saved.
     */
    private static final int CODE_SUCCESS = 0;

    /**
     * Type values read from each reply item in processConfigItem; a type of 0 is handled the same
     * as TYPE_SIMPLE, and any other value is only logged.
     */
    private static final int TYPE_SIMPLE = 1;
    private static final int TYPE_FULL = 2;

    /**
     * Fallback and upper bound for a record's priority, kept in its length field; parsePriority
     * replaces anything outside 0..100 with it, and savePendingList gives it to keys the server
     * did not return.
     */
    private static final int MAX_PRIORITY = 100;
    private static final int DEFAULT_FLAG = 0;
    /**
     * Computed in int arithmetic before widening: 2*24*3600*1000 = 172,800,000, which fits in an
     * int, so nothing overflows.
     */
    private static final long CACHE_TTL_MS = 2 * 24 * 3600 * 1000; // 云控信息过期时间距当前时间的最大值，2天
    private static final long REFRESH_INTERVAL_MS = 30 * 60 * 1000; // 同一业务两次云控请求之间的间隔，30分钟

    /**
     * Taken with compareAndSet in sendReport and cleared in its finally block, so a call made
     * while a request is running returns without sending and is not queued.
     */
    private static AtomicBoolean uploadInProgress = new AtomicBoolean(false); //标志当前是否有正在进行的云控请求
    /**
     * Despite the name, each value is the earliest time the key may be requested again (now plus
     * REFRESH_INTERVAL_MS), and it is written only after a successful reply.
     */
    private static ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    /**
     * Exposed through getFlags; no method in this class reads or writes it.
     */
    private static ConcurrentHashMap<String, Boolean> requestFlags = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and only dispatches the
     * real work to AsyncExecutor.
     */
    private static ControlHandler controlHandler = new CloudControlManager.ControlHandler(Looper.getMainLooper());

    public static ConcurrentHashMap<String, Boolean> getFlags() {
        return requestFlags;
    }

    public static ControlHandler getHandler() {
        return controlHandler;
    }

    public static class ControlHandler extends Handler {

        /**
         * Private, so the only instance is the one built for the static controlHandler field.
         */
        private ControlHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Only messages with what == 0 and a non-null obj lead to work; other codes return
            // silently and a null obj is just logged.
            Logger.debug(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 222) + msg.what);
            if (msg.what != 0) {
                return;
            }
            if (msg.obj == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 101));
                return;
            }
            try {
                // obj must be a String key; any other type throws ClassCastException, which the
                // catch below logs.
                String key = (String) msg.obj;
                Logger.debug(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 232) + key);

                // The task gets this handler and the key and runs on the AsyncExecutor pool, which
                // keeps its work off the main thread.
                AsyncExecutor.execute(new HandlerMessageTask(this, key));

            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 191) + e.getMessage());
            }
        }
    }

    /**
     * 判断距上次请求是否已超过REFRESH_INTERVAL_MS，可再次发起请求时返回true
     */
    public static boolean shouldFetch(String action) {
        // The throttle state behind this check comes only from successful replies, so keys whose
        // requests failed stay fetchable.
        return isRequestStale(action);

    }

    /**
     * 判断云控信息是否过期，过期返回true
     */
    private static boolean isConfigStale(String key) {
        // With the environment unavailable the record counts as fresh, so reportOne sends nothing.
        if (!EnvironmentInfo.isAvailable()) { //检查当前环境是否可用
            Logger.debug(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 104));
            return false;
        }
        CacheRecord entry = ConfigManager.getInstance().getEntry(key);
        if (entry == null) { //云控信息不存在，新云控信息，返回true
            return true;
        }
        // timestamp is an absolute expiry time set from processConfigs' ttl. With now = 0, an
        // expiry 30 hours ahead is fresh, while one 50 hours ahead exceeds the 48-hour
        // CACHE_TTL_MS and counts as stale, as happens after the device clock is moved back.
        long ttl = entry.timestamp; //超过限定时间后，需要从服务器重新获取数据
        return ttl < System.currentTimeMillis() || ttl - System.currentTimeMillis() > CACHE_TTL_MS;
    }

    /**
     * 记录的下次可请求时间已过或距当前时间超过REFRESH_INTERVAL_MS时返回true
     */
    private static boolean isRequestStale(String action) {
        Long lastTime = lastRequestTimes.get(action);
        // A missing entry means no successful request yet. A negative difference means the
        // next-allowed time has passed. A value more than 30 minutes ahead cannot come from
        // recordRequestTimes on the current clock and is also treated as stale. Example: a stored
        // time of now + 10 min returns false.
        return lastTime == null || lastTime - System.currentTimeMillis() < 0 || lastTime - System.currentTimeMillis() > REFRESH_INTERVAL_MS;
    }


    /**
     * 为集合中的所有业务发起云控请求
     */
    public static void reportList(List fileList) {

        // Sends for every key as given, without isConfigStale or throttle checks, and the list may
        // be shortened by reconcileUploads.
        sendReport(fileList);

    }

    /**
     * 单个业务的云控信息过期时，为其发起云控请求
     */
    public static void reportOne(String filePath) {

        if (isConfigStale(filePath)) { //判断云控数据是否过期，如过期，发起云控请求
            // A new single-element list is built because reconcileUploads later removes returned
            // keys from the list it receives.
            List<String> list = new ArrayList<>();
            list.add(filePath);

            sendReport(list);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 34));
        }
    }

    /**
     * Builds a JSON array with one object per key, holding the key and the value ConfigManager has
     * cached for it. An exception stops the loop, but the objects already added are still
     * returned; an empty list yields "[]".
     */
    private static String buildPayload(List<String> list) {

        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                String item = list.get(i);
                object.put(StringDecoder2.decode(new byte[]{}, 224), item);
                object.put(StringDecoder.decode(new byte[]{}, 34), ConfigManager.getInstance().getRecordValue(item));

                array.put(object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return array.toString();
    }

    public static void reportInBackground(String filePath) {

        // ReportTask runs on the AsyncExecutor pool so the caller's thread does not wait on the
        // request.
        AsyncExecutor.execute(new ReportTask(filePath));
    }

    /**
     * 发送云控请求并处理返回结果；已有请求进行中时直接返回
     */
    private static void sendReport(List<String> filePath) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 110) + filePath.toString());
        // 条件不满足时不发送请求
        if (SystemInfoUtil.isRestricted(StringDecoder2.decode(new byte[]{}, 137))) {
            return;
        }

        // 如果已有请求在进行中，则直接返回
        if (uploadInProgress.compareAndSet(false, true)) {

            // Parameters carry the OAID, model, OS version, an international-or-not choice,
            // package name, region, device info, ROM version, the key payload, app version and
            // fixed values; any exception while collecting them skips the request.
            Map<String, String> params = new HashMap<>();
            try {

                Context context = AppContext.getContext();

                params.put(StringDecoder2.decode(new byte[]{}, 80), OaidHelper.getInstance().getOaid(context));
                params.put(StringDecoder2.decode(new byte[]{}, 254), SystemInfoUtil.getModel());
                params.put(StringDecoder2.decode(new byte[]{}, 184), SystemInfoUtil.getOsVersion());
                params.put(StringDecoder.decode(new byte[]{}, 16), SystemInfoUtil.isInternational() ? StringDecoder2.decode(new byte[]{}, 154) : StringDecoder2.decode(new byte[]{}, 219));
                params.put(StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 55));
                params.put(StringDecoder2.decode(new byte[]{}, 11), AppContext.getPackageName());
                params.put(StringDecoder2.decode(new byte[]{}, 100), SystemInfoUtil.getRegion());
                params.put(StringDecoder.decode(new byte[]{}, 252), DeviceUtil.getDeviceInfo());
                params.put(StringDecoder2.decode(new byte[]{}, 45), SystemInfoUtil.getRomVersion());
                params.put(StringDecoder.decode(new byte[]{}, 52), buildPayload(filePath));
                params.put(StringDecoder.decode(new byte[]{}, 37), AppContext.getAppVersion());
                params.put(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 224));
                params.put(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 53));

                String uri = UrlManager.getInstance().getConfigUrl();

                Logger.debug(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 206) + uri);

                // The response goes to handleResponse unchecked; an empty or null reply is ignored
                // there.
                String reportResponse = HttpRequester.request(uri, params, true);

                Logger.debug(StringDecoder2.decode(new byte[]{-34, -82, -34, -99, -14, -100, -6, -109, -12, -95, -47, -75, -44, -96, -59, -73}, 159), StringDecoder.decode(new byte[]{}, 234) + reportResponse);

                handleResponse(reportResponse, filePath);

            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 78) + e.getMessage());
            } finally {
                // Cleared in finally so an exception from the request or parsing cannot leave
                // later calls blocked.
                uploadInProgress.set(false);
            }
        }

    }

    /**
     * optInt returns 0 when the code field is missing, so such a reply counts as a success.
     * Request times are recorded before the data object is read, so a reply whose data fails to
     * parse still throttles those keys for 30 minutes; the resulting exception is only logged.
     */
    public static void handleResponse(String response, List<String> fileList) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 142));
            if (code == CODE_SUCCESS) {
                recordRequestTimes(fileList);
                JSONObject data = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 33));
                JSONArray items = data.optJSONArray(StringDecoder2.decode(new byte[]{}, 150));

                processConfigs(items, fileList);
            }

        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 72) + e.toString());
        }
    }

    /**
     * 记录每个业务下次可发起云控请求的时间
     */
    private static void recordRequestTimes(List<String> fileList) {

        // A null or empty list records nothing.
        if (fileList == null || fileList.size() == 0) {
            return;
        }

        for (int i = 0; i < fileList.size(); i++) {
            // Stores the next-allowed time, not the request time: with now = 1,000,000 ms the
            // stored value is 2,800,000 ms.
            lastRequestTimes.put(fileList.get(i), System.currentTimeMillis() + REFRESH_INTERVAL_MS);

        }
    }

    private static void processConfigs(JSONArray items, List<String> fileList) throws JSONException {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 44));
        // One expiry is shared by every item of this reply: now plus 24 hours plus a random 0 to
        // just under 24 hours. It therefore lands 24 to 48 hours ahead, inside CACHE_TTL_MS, and
        // the random part spreads the expiries of different replies. 24 * 3600000 = 86,400,000
        // fits in an int.
        long ttl = System.currentTimeMillis() + 24 * 3600000L + new Random().nextInt(24 * 3600000);
        if (items != null && items.length() > 0) {
            List<String> uploadFiles = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Entries that are not objects, or that carry no key string, are skipped and not
                // added to uploadFiles, so reconcileUploads treats their keys as not returned.
                String file = item == null ? "" : item.optString(StringDecoder2.decode(new byte[]{}, 122));

                Logger.debug(StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 217) + file);
                if (TextUtils.isEmpty(file)) {
                    continue;
                }
                uploadFiles.add(file);

                processConfigItem(file, item, ttl);
            }
            // Keys the reply did not mention get default records with the same expiry.
            reconcileUploads(fileList, ttl, uploadFiles);
        } else {
            // An empty or missing item array gives every requested key a default record.
            savePendingList(fileList, ttl);
        }
    }

    /**
     * Priority comes from the item (0 when absent), flag from the cached record's extras. With
     * flag 50 and priority 30 only a key-and-expiry record is saved. With flag 50 and priority 60,
     * or flag 0, the item's type decides; a missing type reads as 0 and takes the timed path.
     */
    private static void processConfigItem(String file, JSONObject item, long ttl) throws JSONException {
        int priority = item == null ? 0 : item.optInt(StringDecoder.decode(new byte[]{}, 30));
        int flag = ConfigManager.getInstance().getExtrasInt(file);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 51) + flag + StringDecoder2.decode(new byte[]{}, 43) + priority);
        if (flag > DEFAULT_FLAG && priority <= flag) {
            saveBasicConfig(item, ttl);
            return;
        }
        int type = item != null ? item.optInt(StringDecoder.decode(new byte[]{}, 172)) : -1;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 154) + type);
        if (type == TYPE_SIMPLE || type == DEFAULT_FLAG) {
            saveTimedConfig(item, ttl, priority);
        } else if (type == TYPE_FULL) {
            saveFullConfig(item, ttl);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 48));
        }
    }

    /**
     * Saves a full record only when the item has a required field: value, key, clamped priority,
     * the shared expiry, and the associated array merged with the cached one. Otherwise it only
     * logs.
     */
    private static void saveFullConfig(JSONObject item, long ttl) {
        ArrayList<CacheRecord> list = new ArrayList<>();
        if (item != null && item.has(StringDecoder.decode(new byte[]{}, 53))) {
            CacheRecord record = new CacheRecord();
            record.value = item.optString(StringDecoder2.decode(new byte[]{}, 78));
            record.key = item.optString(StringDecoder2.decode(new byte[]{}, 232));
            record.length = parsePriority(item);
            record.timestamp = ttl;
            // mergeAssociated returns null on failure, leaving extras null.
            record.extras = mergeAssociated(record.key, item);
            list.add(record);
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 183));
        }

        if (!list.isEmpty()) {
            ConfigManager.getInstance().saveConfigsAsync(list);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 153));
        }
    }

    /**
     * Saves just the key and expiry; value, length and extras are not set here, since the cached
     * flag ruled out the item's content.
     */
    private static void saveBasicConfig(JSONObject item, long ttl) {
        ArrayList<CacheRecord> list = new ArrayList<>();
        if (item != null) {
            CacheRecord extra = new CacheRecord();
            extra.key = item.optString(StringDecoder.decode(new byte[]{}, 2));
            extra.timestamp = ttl;

            list.add(extra);
        }
        if (!list.isEmpty()) {
            ConfigManager.getInstance().saveConfigsAsync(list);
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 104));
        }
    }

    /**
     * The stored extras is the item itself. When the item lacks a certain field, an array taken
     * from the previously cached record's extras is copied into the item first, so re-saving keeps
     * it. The item is changed in place.
     */
    private static void saveTimedConfig(JSONObject item, long ttl, int priority) throws JSONException {
        ArrayList<CacheRecord> list = new ArrayList<>();
        if (item != null) {
            CacheRecord extra = new CacheRecord();
            extra.value = item.optString(StringDecoder.decode(new byte[]{}, 23));
            extra.key = item.optString(StringDecoder.decode(new byte[]{}, 36));
            extra.length = parsePriority(item);
            extra.timestamp = ttl;

            if (!item.has(StringDecoder.decode(new byte[]{}, 196))) {
                CacheRecord previous = ConfigManager.getInstance().getEntry(extra.key);
                if (previous != null && previous.extras != null && previous.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 37)) != null) {
                    JSONArray associatedItems = previous.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 91));
                    item.put(StringDecoder.decode(new byte[]{}, 10), associatedItems);
                }
            }
            extra.extras = item;
            list.add(extra);
        }
        if (!list.isEmpty()) {
            ConfigManager.getInstance().saveConfigsAsync(list);
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 196));
        }
    }

    /**
     * Reads priority with a default of 100, and any value outside 0..100 becomes 100 rather than
     * being clamped to the nearer bound: -5 gives 100, 150 gives 100, 40 stays 40.
     */
    private static int parsePriority(JSONObject item) {
        int priority = MAX_PRIORITY;
        try {
            priority = item.optInt(StringDecoder.decode(new byte[]{}, 144), MAX_PRIORITY);
            if (priority < 0 || priority > MAX_PRIORITY) {
                priority = MAX_PRIORITY;
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 13) + e.getMessage());
        }
        return priority;
    }

    /**
     * Merges the cached record's array with the item's new array and writes the result back into
     * the item, which is returned changed in place; any exception yields null.
     */
    private static JSONObject mergeAssociated(String key, JSONObject item) {
        try {
            CacheRecord oldRecord = ConfigManager.getInstance().getEntry(key);
            JSONArray oldArray = oldRecord != null && oldRecord.extras != null ? oldRecord.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 139)) : null;
            JSONArray newArray = item.optJSONArray(StringDecoder.decode(new byte[]{}, 93));
            JSONArray mergedArray = mergeArrays(oldArray, newArray);
            item.put(StringDecoder2.decode(new byte[]{}, 74), mergedArray);
            return item;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 59) + e.toString());
        }

        return null;
    }

    /**
     * resultArray starts as the cached array and is changed in place. For each new entry, the
     * first old entry with the same id string is removed, then the new entry is appended unless it
     * fails the check below. Example: old [A, B] plus new [B'] gives [A, B']. An exception, such
     * as a non-object element, stops the merge and returns what was merged so far.
     */
    private static JSONArray mergeArrays(JSONArray oldArray, JSONArray newArray) {

        JSONArray resultArray = oldArray;
        try {
            for (int i = 0; newArray != null && i < newArray.length(); i++) {
                JSONObject newItem = newArray.optJSONObject(i);
                String newKey = newItem.optString(StringDecoder2.decode(new byte[]{}, 135));
                for (int j = 0; resultArray != null && j < resultArray.length(); j++) {
                    JSONObject oldItem = resultArray.optJSONObject(j);
                    if (TextUtils.equals(newKey, oldItem.optString(StringDecoder.decode(new byte[]{}, 195)))) {
                        resultArray.remove(j);
                        // Only the first matching old entry is removed per new entry.
                        break;
                    }
                }
                // && binds tighter than ||: an entry is appended when it lacks the first field, or
                // has the second field with a value other than the fixed string; otherwise the old
                // entry stays removed and nothing replaces it.
                if (!newItem.has(StringDecoder.decode(new byte[]{}, 21))
                        || newItem.has(StringDecoder2.decode(new byte[]{}, 95))
                        && !TextUtils.equals(newItem.optString(StringDecoder2.decode(new byte[]{}, 91)), StringDecoder.decode(new byte[]{}, 70))) {
                    // A null cached array is created lazily, so a merge with nothing to add can
                    // still return null.
                    if (resultArray == null) {
                        resultArray = new JSONArray();
                    }
                    resultArray.put(newItem);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 114) + e.toString());
        }
        return resultArray;
    }

    /**
     * 服务端未返回云控信息的业务，按默认配置保存
     */
    private static void reconcileUploads(List<String> fileList, long ttl, List<String> uploadFiles) {
        // Only when the counts differ are the returned keys removed from fileList, a change to the
        // list the caller passed in, and the rest saved with default records.
        try {
            if (fileList.size() != uploadFiles.size()) {
                fileList.removeAll(uploadFiles);
                savePendingList(fileList, ttl);
            }

        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 200) + e.toString());
        }
    }


    /**
     * 以默认优先级保存业务的云控记录
     *
     * @param fileList 业务列表
     * @param ttl      记录过期时间
     */
    private static void savePendingList(List<String> fileList, long ttl) {
        // Each key gets a record with priority 100 and the shared expiry but no value; an empty
        // list is still passed to saveConfigsAsync.
        try {
            ArrayList<CacheRecord> list = new ArrayList<>();
            for (int i = 0; i < fileList.size(); i++) {
                CacheRecord extra = new CacheRecord();
                extra.key = fileList.get(i);
                extra.length = MAX_PRIORITY;
                extra.timestamp = ttl;

                list.add(extra);
            }
            ConfigManager.getInstance().saveConfigsAsync(list);

        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 142) + e.toString());
        }
    }

    public static void reportObjectInBackground(JSONObject earliest) {
        // PendingEventProcessor gets the object and runs on the AsyncExecutor pool, off the
        // caller's thread.
        AsyncExecutor.execute(new PendingEventProcessor(earliest));
    }

}
