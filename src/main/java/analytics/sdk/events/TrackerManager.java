/*
 * event passes each behaviour straight to SessionStore.reportEvent, with a null map replaced by an
 * empty one. The lifecycle methods and init do nothing, since no state is held. saveVersion stores
 * the given int under a fixed preference key.
 */
package analytics.sdk.events;

import android.app.Activity;

import analytics.session.SessionStore;
import app.device.util.PrefsStore;

import analytics.runtime.support.text.decode.StringDecoder2;

import java.util.HashMap;

/**
 * Key behaviours: each goes to the stats session store as the stats agent's events do. They are reported as
 * they come, so nothing is held across the activities' lifecycle (pause, resume, destroy have nothing to do).
 */
public class TrackerManager {
    private static final TrackerManager instance = new TrackerManager();

    public static TrackerManager getInstance() {
        return instance;
    }

    public void init() {
    }

    public void event(String event, HashMap<String, String> map) {
        if (event == null) return;
        // A null map is replaced by a new empty one, so the store never receives null.
        SessionStore.getInstance().reportEvent(event, map == null ? new HashMap<String, String>() : map);
    }

    public void pauseAll() {
    }

    public void resumeAll() {
    }

    public void destroyAll() {
    }

    public void checkActivity(Activity activity) {
    }

    /** The active flag, kept where PluginManager.getActiveFlag reads it back. */
    public void saveVersion(int version) {
        // Overwrites any value stored earlier under the same key.
        PrefsStore.putInt(StringDecoder2.decode(new byte[]{}, 183), version);
    }
}
