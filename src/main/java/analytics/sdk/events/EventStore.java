/*
 * Reads per-event and per-ad-type counters, flags and timestamps from PrefsStore. Each is stored
 * under a decoded prefix followed by the caller's name. Listener, whitelist and event recording
 * calls pass straight through to the EventTracker singleton.
 */
package analytics.sdk.events;

import app.device.util.PrefsStore;

import analytics.runtime.support.text.decode.StringDecoder;
import analytics.runtime.support.text.decode.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;

public class EventStore {

    public interface EventListener {

        void onEvent(String event, HashMap<String, String> map);

    }

    public static EventStore instance = null;

    /**
     * Creates the instance lazily on first use, and later calls return that same object.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            instance = new EventStore();
        }

        return instance;
    }

    public int getAdDisplayCountIgnoringOutside(String content) {
        String key = StringDecoder.decode(new byte[]{}, 59) + content;
        return PrefsStore.getInt(key, 0);
    }

    public int getIntSetting(String str) {
        String key = StringDecoder.decode(new byte[]{}, 18) + str;
        return PrefsStore.getInt(key, 0);
    }

    /**
     * Returns -1 when nothing is stored, unlike the int getters, which default to 0. This lets a
     * caller tell an unset time from zero.
     */
    public long getLongSetting(String str) {
        String key = StringDecoder2.decode(new byte[]{}, 46) + str;
        return PrefsStore.getLong(key, -1L);
    }

    public boolean isEventTriggered(String event) {
        String key = StringDecoder.decode(new byte[]{}, 96) + event;
        return PrefsStore.getBoolean(key, false);
    }

    public void addEventListener(EventListener listener) {
        EventTracker.getInstance().setListener(listener);
    }

    public void registerMonitorEvents(ArrayList<String> whitelist) {
        EventTracker.getInstance().setWhitelist(whitelist);
    }

    /**
     * PluginManager.event calls this with its shared copy of the caller's map, after plugins and
     * TrackerManager have already seen the event.
     */
    public void recordEvent(String event, HashMap<String, String> map) {
        EventTracker.getInstance().onEvent(event, map);
    }

}
