/*
 * onEvent writes two preference entries per event, a triggered flag and a timestamp, each under a
 * fixed key prefix plus the event name. It forwards the event to the listener only when the event
 * is on the whitelist. The whitelist is guarded by the tracker's monitor. The listener is read
 * once into a local, so a concurrent change cannot leave it null between the check and the call.
 */
package analytics.sdk.events;

import app.device.util.PrefsStore;

import analytics.runtime.support.text.decode.StringDecoder;
import analytics.runtime.support.text.decode.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps what EventStore's queries read: that an event was triggered and when it last was (under EventStore's
 * own keys), and hands the monitored events (the whitelist) to the appointed listener.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    private EventStore.EventListener listener;
    private final ArrayList<String> whitelist = new ArrayList<>();

    public static EventTracker getInstance() {
        return instance;
    }

    public void setListener(EventStore.EventListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole whitelist; null leaves it empty, so no event is forwarded.
     */
    public synchronized void setWhitelist(ArrayList<String> events) {
        whitelist.clear();
        if (events != null) {
            whitelist.addAll(events);
        }
    }

    public void onEvent(String event, HashMap<String, String> map) {
        if (event == null) return;
        // Key is the prefix followed by the event name, so each event has its own flag.
        PrefsStore.putBoolean(StringDecoder.decode(new byte[]{}, 96) + event, true);
        // Device wall-clock time, not the synced time StatsReporter uses.
        PrefsStore.putLong(StringDecoder2.decode(new byte[]{}, 46) + event, System.currentTimeMillis());
        boolean monitored;
        synchronized (this) {
            monitored = whitelist.contains(event);
        }
        EventStore.EventListener l = listener;
        if (monitored && l != null) {
            l.onEvent(event, map);
        }
    }
}
