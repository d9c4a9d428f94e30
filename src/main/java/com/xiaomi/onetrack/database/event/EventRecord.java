/*
 * Holds one event as plain mutable fields with getters and setters, filled by EventBatch from a
 * batch payload; isValid tests that the event name, content and app id are all non-empty.
 */
package com.xiaomi.onetrack.database.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import app.text.decoder.StringDecoder;

public class EventRecord {
    /**
     * 普通事件类型
     */
    public static final int TYPE_EVENT = 0;

    /**
     * 页面事件类型
     */
    public static final int TYPE_PAGE = 1;

    /**
     * 错误事件类型
     */
    public static final int TYPE_ERROR = 2;

    private static final String tag = null;

    /**
     * Extra, content and app id default to empty strings while eventName starts null, so a record
     * with no setters called fails isValid.
     */
    private String extra = "";

    /**
     * 事件名
     */
    private String eventName;

    /**
     * 事件触发时间
     */
    private long timestamp;

    /**
     * 事件内容
     */
    private String content = "";

    private String appId = "";

    /**
     * 事件类型 {@link EventRecord#TYPE_EVENT}
     * {@link EventRecord#TYPE_ERROR}
     * {@link EventRecord#TYPE_PAGE}
     */
    private int eventType;

    /**
     * 事件优先级
     */
    private int priority = 0;

    /** The row of the store that the record was read from, its creation time and its retry count. */
    private int id;
    private long createTime;
    private int status;

    public String getExtra() {
        return extra;
    }

    public int getEventType() {
        return eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public String getAppId() {
        return appId;
    }

    public int getPriority() {
        return priority;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns true only when eventName, content and appId are all non-empty; extra, type, priority
     * and timestamp are not checked. TextUtils.isEmpty treats null as empty, so a record whose
     * setters were passed null is invalid.
     */
    public boolean isValid() {
        try {
            return !TextUtils.isEmpty(eventName) &&
                   !TextUtils.isEmpty(content) &&
                   !TextUtils.isEmpty(appId);
        } catch (Exception e) {
            // On an exception the message is logged at debug level and the method falls through to
            // false.
            Logger.debug(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 68) + e.getMessage());
        }
        return false;
    }

    public void setExtra(String extraInfo) {
        this.extra = extraInfo;
    }

    public void setEventName(String eventNames) {
        this.eventName = eventNames;
    }

    public void setContent(String contents) {
        this.content = contents;
    }

    public void setAppId(String appIds) {
        this.appId = appIds;
    }

    public void setEventType(int eventTypes) {
        this.eventType = eventTypes;
    }

    public void setPriority(int priorities) {
        this.priority = priorities;
    }

    /**
     * EventBatch sets this to the batch's creation time, so all records from one batch share a
     * timestamp.
     */
    public void setTimestamp(long timestamps) {
        this.timestamp = timestamps;
    }
}
