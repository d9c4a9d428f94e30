// Stand-in for the analytics SDK's log event: only the kinds of device id an event is sent under.
package com.xiaomi.analytics;

public class LogEvent {
    public enum IdType {
        TYPE_DEFAULT, TYPE_GUID
    }
}
