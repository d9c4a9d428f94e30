/*
 * Starting the SDK initialises shared statics in a fixed order before any instance exists. The
 * network and disable switches are static and apply to every instance, while the privacy flag and
 * the session id belong to one instance. Every tracked event is serialised to JSON and ends up in
 * EventStore, either at once or, if it was built offline, when it returns from the log files
 * through onLogRecord.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.cloud.RemoteConfigManager;
import com.xiaomi.onetrack.database2.EventStore;
import com.xiaomi.onetrack.database2.LogFileManager;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.event.ReceiverRegistry;
import com.xiaomi.onetrack.record.EventRecord;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SessionProvider;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The tracking SDK's entry. createInstance starts the event store (and the remote config sync, the broadcast
 * logger and the hand-on of cached offline events); track adds an event to the store, or, while the SDK may not
 * go online (network access off or privacy policy not accepted), to the offline log cache.
 */
public class OneTrack implements LogCallback, SessionProvider {
    /**
     * Starts false, so until the app enables it every event goes to the offline cache.
     */
    private static volatile boolean accessNetworkEnabled;
    private static volatile boolean disabled;

    private final Configuration configuration;
    /**
     * One random id per instance, read by EventPayload through getSession because the instance is
     * passed to buildEvent; a new instance starts a new session.
     */
    private final String session = UUID.randomUUID().toString();
    /**
     * Starts false, so this instance keeps events offline until the app accepts its privacy
     * policy.
     */
    private volatile boolean privacyPolicyAccepted;

    public enum Mode {
        APP, SDK;

        public String getType() {
            // APP gives "app"; the root locale keeps the lowercasing independent of the device
            // language.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** Lets the app mark events that also feed its recommendations. */
    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        AppContext.init(context, configuration);
        EventStore.init(context);
        ReceiverRegistry.init(context);
        RemoteConfigManager.startSync();
        // The instance is made after the shared parts have started and is handed to uploadCached
        // as the LogCallback that receives each cached event.
        OneTrack oneTrack = new OneTrack(configuration);
        LogFileManager.uploadCached(oneTrack);
        return oneTrack;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        // A global flag: it affects every instance, and events tracked while it is false are
        // cached offline instead of stored.
        accessNetworkEnabled = enable;
    }

    public static boolean isAccessNetworkEnabled() {
        return accessNetworkEnabled;
    }

    public static void setDebugMode(boolean debug) {
        Logger.debugEnabled = debug;
    }

    public static void setDisable(boolean disable) {
        disabled = disable;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    /** This fragment of the SDK knows no test servers: the setting is taken and has no effect. */
    public static void setTestMode(boolean testMode) {
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyPolicyAccepted = accepted;
    }

    public void track(String eventName, Map<String, Object> properties) {
        // Decided once per event, before building, so an event tracked offline stays in the log
        // cache even if the switches change right after.
        boolean offline = !privacyPolicyAccepted || !accessNetworkEnabled;
        try {
            JSONObject event = EventPayload.buildEvent(eventName, configuration, null, this, offline, false);
            if (properties != null) {
                for (Map.Entry<String, Object> property : properties.entrySet()) {
                    // JSONObject.wrap turns maps, collections and arrays into JSON, maps null to
                    // JSONObject.NULL and returns null for objects it cannot wrap. put with a null
                    // value removes the key, and a property named like a built-in field overwrites
                    // it.
                    event.put(property.getKey(), JSONObject.wrap(property.getValue()));
                }
            }
            if (offline) {
                LogFileManager.enqueueRecord(eventName, event.toString());
            } else {
                store(eventName, event.toString());
            }
        } catch (Exception e) {
            Logger.error(Logger.buildTag("OneTrack"), "track " + eventName, e);
        }
    }

    /** A cached offline event is stored like a new one. */
    @Override
    public void onLogRecord(String tag, String content) {
        // The tag is used as the event name, matching track, which enqueues each offline record
        // with its event name as the tag.
        store(tag, content);
    }

    @Override
    public String getSession() {
        return session;
    }

    private void store(String eventName, String json) {
        // Each record carries the configured app id and the host package name along with the JSON.
        EventStore.getInstance().addEvent(new EventRecord(eventName, configuration.getAppId(),
                AppContext.getPackageName(), json));
    }
}
