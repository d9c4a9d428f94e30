package app.core.stats.report.cache;

import analytics.session.SessionStore;
import app.lib.strings.codec.impl.BaseSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Builds the body of a stats upload: the session's data, and the array the cached records go into. */
public class FeeInfo {
    private static final FeeInfo instance = new FeeInfo();

    public static FeeInfo getInstance() {
        return instance;
    }

    public JSONObject buildPayload() throws Exception {
        JSONObject payload = new JSONObject();
        for (Map.Entry<String, Object> entry : new HashMap<String, Object>(SessionStore.getInstance().sessionData).entrySet()) {
            payload.put(entry.getKey(), entry.getValue());
        }
        // The uploader reads the records' array under this key.
        payload.put(BaseSdk.decode(new byte[] {}, 159), new JSONArray());
        return payload;
    }
}
