/*
 * Keeps one shared store that holds two in-memory maps, session data and profile data, saved as
 * JSON strings in PrefsStore, along with a set of reads from preferences and small helpers. The
 * load methods parse the stored JSON into the maps. The merge and replace methods change a map and
 * then write it back through the matching save method, which skips an empty map. fetchRemoteConfig
 * fills configCode and configTag asynchronously, and getConfigCode prefers a stored value, then
 * that field, then a constant. reportEvent and buildStatsMap shape event parameters for
 * StatsReporter, and the two GZIP helpers convert between strings and compressed bytes.
 */
package analytics.session;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfoCollector;
import com.umeng.commonsdk.UMConfigure;

import ad.sdk.bridge.StringTools.StringDecoder;
import ad.sdk.bridge.StringTools.StringDecoder2;
import app.sdk.core.util.log.Logger2;
import app.device.util.PrefsStore;
import app.device.util.TimeSyncUtils;
import ad.sdk.bridge.Reporter;
import app.net.http.ApiClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.device.util.StringConstants;
import analytics.cache.StatsReporter;
import session.SessionState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class SessionStore {

    /**
     * The shared instance, created on first use by getInstance; the field is public, so other code
     * can also replace it.
     */
    public static SessionStore instance;
    /**
     * Empty until the fetchRemoteConfig callback succeeds; getConfigCode uses it only when no
     * stored value exists.
     */
    public String configCode = "";
    public String configTag = "";

    /**
     * Inflates GZIP data in 1024-byte chunks until read returns -1. On any failure it logs the
     * error, closes whichever streams were opened and returns result, which stays null if the
     * failure came before toByteArray.
     */
    public static byte[] decompress(byte[] data) {
        ByteArrayInputStream input = null;
        GZIPInputStream gzipInput = null;
        ByteArrayOutputStream output = null;
        byte[] result = null;
        try {
            input = new ByteArrayInputStream(data);
            gzipInput = new GZIPInputStream(input);
            byte[] buffer = new byte[1024];
            output = new ByteArrayOutputStream();

            while (true) {
                int read = gzipInput.read(buffer, 0, 1024);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }

            result = output.toByteArray();
            output.flush();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                // If the logging itself throws, the streams are still closed before that error is
                // rethrown.
                Logger2.e(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 213) + e);
            } catch (Throwable logError) {
                // release the streams before the logging failure propagates
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (gzipInput != null) {
                        gzipInput.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Throwable throwables) {
                    throwables.printStackTrace();
                    Logger2.e(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 169) + throwables);
                }
                throw logError;
            }
            try {
                if (output != null) {
                    output.close();
                }
                if (gzipInput != null) {
                    gzipInput.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (Throwable throwables) {
                throwables.printStackTrace();
                Logger2.e(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 194) + throwables);
            }
            return result;
        }
        // These streams cannot be null here, because the try block finished normally and opened
        // all three.
        try {
            output.close();
            gzipInput.close();
            input.close();
        } catch (Throwable throwables) {
            throwables.printStackTrace();
            Logger2.e(StringDecoder2.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 13) + throwables);
        }
        return result;
    }

    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public HashMap<String, Object> sessionData = new HashMap<>();

    public HashMap<String, Object> profileData = new HashMap<>();

    /**
     * The session id is simply the current wall-clock time in milliseconds.
     */
    public void updateTimestamp() {
        SessionState.getInstance().sessionId = System.currentTimeMillis();
    }

    /**
     * Writes only a non-empty map, so after the map is cleared, the JSON stored earlier stays in
     * preferences.
     */
    public void saveProfile() {

        if (profileData != null && profileData.size() > 0) {

            JSONObject jsonObject = new JSONObject(profileData);

            PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 47), jsonObject.toString());
        }
    }

    /**
     * Starts from true, so an exception during the check reports the network as available. Only a
     * missing manager, or an active network that is absent or unavailable, gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean isNetAvailable = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(StringDecoder2.decode(new byte[]{}, 54));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                isNetAvailable = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.e(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 183) + e);
        }
        return isNetAvailable;
    }

    public boolean readFlag() {
        // Defaults to false when nothing is stored.
        return PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 193), false);
    }

    public int readCounter() {
        // Defaults to 1, not 0, when nothing is stored.
        return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 251), 1);
    }

    /**
     * Merges the stored keys into profileData without clearing it first: matching keys are
     * overwritten and other entries remain. If the JSON does not parse, nothing is added and the
     * error is only logged.
     */
    public void loadProfile() {
        try {
            String profileString = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 76), "");

            if (!TextUtils.isEmpty(profileString)) {
                Logger2.d(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 0) + profileString);

                JSONObject jsonObject = new JSONObject(profileString);

                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);

                    profileData.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.d(StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 129) + e);
        }
    }

    public void fetchRemoteConfig() {
        StringDecoder2.decode(new byte[]{}, 202);
        // The request is asynchronous, so configCode and configTag may still be empty when they
        // are read right after this call returns.
        HttpClientManager.getInstance().requestAsync(StringDecoder.decode(new byte[]{}, 225), null, new ApiClient.Callback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBody())) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBody());
                        // getJSONObject throws when the nested object is missing, and then neither
                        // field is updated. optString gives an empty string for a missing key.
                        JSONObject info = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 201));
                        configCode = info.optString(StringDecoder2.decode(new byte[]{}, 164));
                        // configTag is read from the top-level object, while configCode comes from
                        // the nested one.
                        configTag = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 227));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.e(StringDecoder2.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 95) + e.getMessage());
                    }
                } else {
                    Logger2.d(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 60));
                }
            }
        }, StringDecoder2.decode(new byte[]{}, 186));
    }

    public void saveInt(String key, int value) {
        PrefsStore.putInt(key, value);
    }


    public int getRetryInterval() {
        // Defaults to 30 when unset.
        return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 70), 30);
    }

    public int getIntervalSeconds() {
        // Defaults to 60 when unset.
        return PrefsStore.getInt(StringDecoder2.decode(new byte[]{}, 129), 60);
    }

    public String getStoredValue() {
        return PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 164), "");
    }

    /**
     * Builds the duration parameters for a stats event. Idle time is the synced current time minus
     * StatsReporter.lastActive, and the active seconds are capped at 40.
     */
    public HashMap<String, Object> buildStatsMap(String callbackStr, int activeSeconds) {
        HashMap<String, Object> eventMap = new HashMap<>();

        long currentMillis = TimeSyncUtils.getInstance().getCurrentDate().getTime();
        StatsReporter statsReporter = StatsReporter.getInstance();
        long lastActiveMillis = statsReporter.lastActive;
        // The millisecond difference is cast to int. A value that is negative, for example when
        // lastActive is ahead of the synced clock, is clamped to 0 below.
        int idleTime = (int) (currentMillis - lastActiveMillis);

        if (idleTime < 0) {
            idleTime = 0;
        }

        eventMap.put(StringDecoder.decode(new byte[]{}, 106), idleTime);

        // Zero means the caller gave no duration, so it is derived from Reporter.getStartTime. For
        // example, a start 25,500 ms earlier gives 25.
        if (activeSeconds == 0) {
            long timeNow = TimeSyncUtils.getInstance().getCurrentDate().getTime();
            long callbackTimeStart = Reporter.getStartTime();
            // The cast applies to the millisecond difference before the division by 1000.
            activeSeconds = (int) ((timeNow - callbackTimeStart)) / 1000;
        }

        // A value of 55 stores 40 in both duration entries and adds a third marker entry. A value
        // of exactly 40 goes to the else branch unchanged. The keys here come from different
        // decoder calls than those in the else branch.
        if (activeSeconds > 40) {
            eventMap.put(StringDecoder2.decode(new byte[]{}, 88), 40);
            eventMap.put(StringDecoder2.decode(new byte[]{}, 49), 40);

            eventMap.put(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 90));
        } else {
            eventMap.put(StringDecoder2.decode(new byte[]{}, 138), activeSeconds);
            eventMap.put(StringDecoder2.decode(new byte[]{}, 156), activeSeconds);
        }

        return eventMap;
    }

    /**
     * When nothing is stored, the result falls back to DeviceInfoCollector.decryptString on two
     * decoded constants. That fallback is not written back to preferences.
     */
    public String getCachedId() {
        String cachedId = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 129), "");
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = DeviceInfoCollector.decryptString(
                    StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 223)
            );
        }
        return cachedId;
    }

    /**
     * Synchronized on this instance so that the read, add and write are not interleaved between
     * callers of this method. An absent key starts from 0, so a delta of 3 on a new key stores and
     * returns 3.
     */
    public synchronized int incrementCounter(String key, int delta) {
        int currentValue = PrefsStore.getInt(key, 0);
        int updatedValue = currentValue + delta;

        PrefsStore.putInt(key, updatedValue);

        return updatedValue;
    }

    /**
     * Same merge behaviour as loadProfile, applied to sessionData: existing entries are kept and
     * matching keys are overwritten.
     */
    public void loadSessionData() {
        try {
            String sessionJson = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 33), "");

            if (!TextUtils.isEmpty(sessionJson)) {
                Logger2.d(StringDecoder2.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 171) + sessionJson);

                JSONObject jsonObject = new JSONObject(sessionJson);

                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    sessionData.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.d(StringDecoder2.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 202) + e);
        }
    }

    /**
     * Null or empty input does nothing, so this method cannot be used to clear the profile.
     * Otherwise the map's contents are replaced and then persisted.
     */
    public void replaceProfile(Map<String, Object> data) {
        try {
            if (data != null && data.size() > 0) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 20) + data);

                if (profileData != null) {
                    profileData.clear();
                    profileData.putAll(data);

                    saveProfile();

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.d(StringDecoder2.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 35) + e);
        }
    }

    /**
     * Maps the event name to a pdfFilename value through a chain of equality checks, and an
     * unmatched name gives an empty string. It then copies params into an Object map and records
     * one or two events with StatsReporter.
     */
    public void reportEvent(String event, HashMap<String, String> params) {

        HashMap<String, Object> paramsString = new HashMap<>();

        String pdfFilename;

        // A null event throws a NullPointerException here, before any recording.
        if (event.equals(StringDecoder.decode(new byte[]{}, 235))) {

            pdfFilename = StringDecoder2.decode(new byte[]{}, 137);

        } else if (event.equals(StringDecoder2.decode(new byte[]{}, 235))) {

            pdfFilename = StringDecoder2.decode(new byte[]{}, 77);

        } else if (event.equals(StringDecoder2.decode(new byte[]{}, 237))) {

            pdfFilename = StringDecoder2.decode(new byte[]{}, 137);

        } else if (event.equals(StringDecoder2.decode(new byte[]{}, 203))) {

            pdfFilename = StringDecoder2.decode(new byte[]{}, 173);

        } else if (event.equals(StringDecoder.decode(new byte[]{}, 26))) {

            pdfFilename = StringDecoder2.decode(new byte[]{}, 30);

        } else if (event.equals(StringDecoder2.decode(new byte[]{}, 12))) {

            pdfFilename = StringDecoder2.decode(new byte[]{}, 197);

        } else {

            pdfFilename = "";

        }


        // params must be non-null. The key matched by the next check is left out of the recorded
        // parameters entirely.
        for (String key : params.keySet()) {
            if (StringDecoder2.decode(new byte[]{}, 155).equals(key)) {
                continue;
            }

            String value = params.get(key);

            // For keys containing this substring, a value that parses is stored as an Integer:
            // "12" becomes 12, while "abc", an empty string or null keeps its original value.
            if (key.contains(StringDecoder2.decode(new byte[]{}, 45))) {
                if (!TextUtils.isEmpty(value)) {
                    try {
                        paramsString.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        paramsString.put(key, value);
                    }

                } else {
                    paramsString.put(key, value);
                }
            } else {
                paramsString.put(key, value);
            }
        }

        // A matched event is always recorded under a composite name built from params and
        // pdfFilename. Three specific events also get an extra record first, whose name includes a
        // guid parameter.
        if (pdfFilename.length() > 0) {

            if (event.equals(StringDecoder.decode(new byte[]{}, 8)) ||
                    event.equals(StringDecoder2.decode(new byte[]{}, 16)) ||
                    event.equals(StringDecoder2.decode(new byte[]{}, 127))) {
                String guid_ = params.get(StringDecoder.decode(new byte[]{}, 112));
                StatsReporter.getInstance().recordEvent(StringDecoder.decode(new byte[]{}, 224) + guid_ + StringDecoder2.decode(new byte[]{}, 139) + pdfFilename, paramsString);
            }

            // Taken from params, but replaced by a fixed value when pdfFilename contains a certain
            // substring.
            String decryptedEvent = params.get(StringDecoder2.decode(new byte[]{}, 60));

            if (pdfFilename.contains(StringDecoder.decode(new byte[]{}, 240))) {
                decryptedEvent = StringDecoder2.decode(new byte[]{}, 181);
            }

            // A parameter missing from params adds the text "null" here through string
            // concatenation.
            String pdfIdName = StringDecoder.decode(new byte[]{}, 31) + params.get(StringDecoder.decode(new byte[]{}, 206)) + StringDecoder2.decode(new byte[]{}, 37) + decryptedEvent + StringDecoder2.decode(new byte[]{}, 111) + pdfFilename;
            StatsReporter.getInstance().recordEvent(pdfIdName, paramsString);
        } else {
            // An unmatched event is recorded under its own name, with the converted parameters.
            StatsReporter.getInstance().recordEvent(event, paramsString);
        }
    }

    /**
     * Skips an empty map, like saveProfile, so the JSON stored earlier is not removed.
     */
    public void saveSessionData() {

        if (sessionData != null && sessionData.size() > 0) {

            JSONObject jsonObject = new JSONObject(sessionData);

            PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 6), jsonObject.toString());

        }
    }

    /**
     * Each parsed key overwrites sessionData. The save runs even for empty input, which rewrites
     * the current map, but a parse failure skips the save.
     */
    public void mergeSessionJson(String jsonString) {

        Logger2.d(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 225) + jsonString);

        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);

                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);

                    sessionData.put(key, value);

                    Logger2.d(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 117) + key + StringDecoder2.decode(new byte[]{}, 24) + value);
                }
            }

            saveSessionData();

        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.d(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 18) + e);
        }
    }


    /**
     * Encodes with the platform default charset, and returns null when an IOException occurs.
     */
    public byte[] compress(String str) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.getBytes().length);
        GZIPOutputStream gzip;
        byte[] compressed = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            // Closing the GZIP stream before toByteArray is needed so that the trailer is written;
            // without it the bytes would be truncated.
            gzip.close();
            compressed = out.toByteArray();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return compressed;
    }

    /**
     * Returns the stored value if one exists. Otherwise it asks UMConfigure.getUmengZID and stores
     * a non-empty result. An empty result returns an empty string without storing anything, and an
     * exception returns whatever value was obtained before it.
     */
    public String getDeviceId(Context context) {
        String _umengZID = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 176), "");

        try {

            if (TextUtils.isEmpty(_umengZID)) {

                _umengZID = UMConfigure.getUmengZID(context);

                if (!TextUtils.isEmpty(_umengZID)) {

                    PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 149), _umengZID);

                } else {
                    return "";
                }
            }
        } catch (Throwable th) {

            th.printStackTrace();

        }
        return _umengZID;
    }

    /**
     * Falls back in three steps: the stored string, then the configCode field set by
     * fetchRemoteConfig, then StringConstants.CONFIG_ADDRESS. An empty value at one step moves on
     * to the next.
     */
    public String getConfigCode() {
        String configCode_ = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 222), "");
        if (TextUtils.isEmpty(configCode_)) {
            configCode_ = configCode;
        }
        if (TextUtils.isEmpty(configCode_)) {
            configCode_ = StringConstants.CONFIG_ADDRESS;
        }
        return configCode_;
    }
}
