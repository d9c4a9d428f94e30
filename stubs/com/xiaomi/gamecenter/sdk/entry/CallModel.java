// Stand-in for the game SDK's table of calls waiting on a screen's answer, by call id.
package com.xiaomi.gamecenter.sdk.entry;

import java.util.HashMap;
import java.util.Map;

public final class CallModel {
    private static final Map<Integer, Object> CALLS = new HashMap<>();
    private static int nextId;

    private CallModel() {
    }

    public static synchronized int add(Object callback) {
        CALLS.put(++nextId, callback);
        return nextId;
    }

    public static synchronized Object remove(int callId) {
        return CALLS.remove(callId);
    }
}
