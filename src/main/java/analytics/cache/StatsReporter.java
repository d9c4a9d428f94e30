/*
 * init keeps the application context, loads SessionStore's profile and session data, updates its
 * timestamp, opens the cache database and fetches the remote config. recordEvent writes into that
 * database, so init must have run first. Each event becomes a JSON record of name, params, synced
 * time and session id, stored under the event name. Then lastActive is set and an upload is
 * requested.
 */
package analytics.cache;

import android.content.Context;

import analytics.session.SessionStore;
import app.db.LogCacheManager;
import app.device.util.TimeSyncUtils;
import app.sdk.core.util.log.Logger2;
import session.SessionState;

import org.json.JSONObject;

import java.util.Map;

/**
 * The stats recorder: each event becomes a record in the stats cache (LogCacheManager), which then uploads the
 * cached records when its checks allow.
 */
public class StatsReporter {
    private static final String TAG = "StatsReporter";
    private static StatsReporter instance;

    public Context context;
    /** When the last event was recorded (synced wall-clock ms). */
    public long lastActive;

    public static synchronized StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    /** Starts the stats session: stored profile and session data, a new session id, the cache database, the remote config. */
    public void init(Context context) {
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SessionStore store = SessionStore.getInstance();
        store.loadProfile();
        store.loadSessionData();
        store.updateTimestamp();
        LogCacheManager.getInstance().initDatabase(this.context);
        store.fetchRemoteConfig();
    }

    public void recordEvent(String event, Map<String, ?> params) {
        // The synced time, not the device clock, and the same value goes into the record and
        // lastActive.
        long now = TimeSyncUtils.getInstance().getCurrentDate().getTime();
        try {
            JSONObject record = new JSONObject();
            record.put("event", event);
            // Null params become an empty JSON object, so every record has a params field.
            record.put("params", params == null ? new JSONObject() : new JSONObject(params));
            record.put("time", now);
            record.put("session", SessionState.getInstance().sessionId);
            LogCacheManager.getInstance().insertRecord(event, record.toString());
        } catch (Exception e) {
            Logger2.e(TAG, "record " + event + ": " + e);
        }
        lastActive = now;
        // An upload is requested after every event, whether or not the insert succeeded.
        LogCacheManager.getInstance().uploadRecords();
    }
}
