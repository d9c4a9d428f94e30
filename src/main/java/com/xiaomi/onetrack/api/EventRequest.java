/*
 * An immutable value holding one handed-over event's name, owner identity and timestamp. Every
 * field is set once in the constructor with no checks, so null values are kept as given.
 */
package com.xiaomi.onetrack.api;

/** An event that another app hands over to be tracked in its own name (its app id, channel and account). */
public class EventRequest {
    private final String eventName;
    private final String appId;
    private final String channel;
    private final String account;
    private final String accountId;
    private final long timestamp;

    /**
     * Arguments come in field order; appId and channel are adjacent strings, so passing them
     * swapped is not caught.
     */
    public EventRequest(String eventName, String appId, String channel, String account, String accountId, long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.account = account;
        this.accountId = accountId;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountId() {
        return accountId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
