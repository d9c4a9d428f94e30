/*
 * Builds an event payload straight from constructor arguments. The extraData string is parsed as
 * JSON, and the event type is looked up in ConfigManager with a default of 1. Any exception is
 * logged and swallowed, leaving the object partly filled.
 */
package com.xiaomi.onetrack.record;

import com.xiaomi.onetrack.cloud.ConfigManager;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import guard.runtime.strings.codec.decode.StringDecoder;
import guard.runtime.strings.codec.decode.StringDecoder2;

import org.json.JSONObject;

public class EventRecord extends EventPayload {
    private static final String TAG = null;

    /**
     * @param eventName  事件名称
     * @param appKey     appKey
     * @param packgeName 事件来源包名
     * @param extraData  额外的数据json的String
     */
    public EventRecord(String eventName, String appKey, String packgeName, String extraData) {
        try {
            setEventName(eventName);
            setPackageName(packgeName);
            setAppKey(appKey);
            setCreateTime(System.currentTimeMillis());
            // Parsing runs after the four setters, so invalid extraData still leaves name,
            // package, app key and createTime set. Extra stays null and type stays 0, and isValid
            // then returns false.
            JSONObject extra = new JSONObject(extraData);
            this.setExtra(extra);
            setEventType(ConfigManager.getInstance()
                    .getInt(eventName, packgeName, StringDecoder.decode(new byte[]{}, 187), 1));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 196) + e.toString());
        }
    }
}
