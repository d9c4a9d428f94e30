/*
 * Builds a batch payload from a JSON string and splits the JSON array it carries into one
 * EventRecord per non-empty entry. The constructor fills the inherited payload fields and stores
 * the parsed root as the extra. It reads the event type from ConfigManager, with a default of 0,
 * then parses the nested array and removes it from the nested object. Because the nested object
 * belongs to the stored root, the array is gone from the extra afterwards, while the records keep
 * its entries.
 */
package com.xiaomi.onetrack.database.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.cloud.ConfigManager;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import app.text.decoder.StringDecoder;
import app.text.decoder.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventPayload {
    private static final String tag = null;

    /**
     * 事件集合
     */
    private List<EventRecord> records;

    public EventBatch(String eventName, String appId, String packageNames, String extraInfo) {
        records = null;
        try {
            setEventName(eventName);
            setPackageName(packageNames);
            setAppKey(appId);
            setCreateTime(System.currentTimeMillis());
            // Any exception here, such as invalid JSON or a missing nested key, is logged and
            // skips the remaining steps, leaving records null.
            JSONObject root = new JSONObject(extraInfo);
            JSONObject data = root.getJSONObject(StringDecoder.decode(new byte[]{}, 175));
            setExtra(root);
            setEventType(ConfigManager.getInstance().getInt(eventName, packageNames, StringDecoder.decode(new byte[]{}, 197), 0));
            // parseEvents must run before removeEvents, or the array would already be gone and no
            // records would be built.
            parseEvents(data);
            removeEvents(data);
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 161) + e.toString());
        }
    }

    private void removeEvents(JSONObject data) {
        if (data != null) {
            if (data.has(PayloadKeys.EXTRA_DATA)) {
                data.remove(PayloadKeys.EXTRA_DATA);
            }
        }
    }

    /**
     * Returns null when the constructor failed or the array was absent or empty, and an empty list
     * when every entry was empty.
     */
    public List<EventRecord> getRecords() {
        return records;
    }

    public void parseEvents(JSONObject data) {
        if (data != null) {
            try {
                // optJSONArray returns null for a missing or non-array value, which leaves records
                // untouched.
                JSONArray eventArray = data.optJSONArray(PayloadKeys.EXTRA_DATA);
                if (eventArray != null) {
                    if (eventArray.length() > 0) {
                        ArrayList<EventRecord> recordList = new ArrayList<>();
                        for (int i = 0; i < eventArray.length(); i++) {
                            String event = eventArray.optString(i);
                            if (!TextUtils.isEmpty(event)) {
                                // Entries that contain the first marker but not the second get a
                                // separator, chosen by a third marker, and a fresh random UUID
                                // appended, so two identical entries end up with different names.
                                if (event.contains(StringDecoder.decode(new byte[]{}, 110)) && !event.contains(StringDecoder2.decode(new byte[]{}, 106))) {
                                    if (event.contains(StringDecoder.decode(new byte[]{}, 28))) {
                                        event = event + StringDecoder2.decode(new byte[]{}, 184) + UUID.randomUUID().toString();
                                    } else {
                                        event = event + StringDecoder2.decode(new byte[]{}, 190) + UUID.randomUUID().toString();
                                    }
                                }
                                // Each record copies batch-level values: the batch event name into
                                // content, the package name into extra, the batch creation time as
                                // timestamp and the app key as app id, while the entry text
                                // becomes the record's event name.
                                EventRecord eventRecord = new EventRecord();
                                eventRecord.setContent(getEventName());
                                eventRecord.setExtra(getPackageName());
                                eventRecord.setTimestamp(getCreateTime());
                                eventRecord.setAppId(getAppKey());
                                eventRecord.setEventName(event);
                                recordList.add(eventRecord);
                            }
                        }
                        // The list is assigned only after the loop completes, so a throwable
                        // mid-loop keeps the previous records value.
                        this.records = recordList;
                    }
                }
            } catch (Throwable throwable) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 7) + throwable.getMessage());
            }
        }
    }
}
