/*
 * Chooses the format by the first non-blank character: a leading "{" means JSON, anything else is
 * split as query text. Nothing is kept between calls.
 */
package sdk.ads.core.params;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the game's ad request texts: a JSON object, or query text (k=v&k2=v2), into a map of strings.
 * Text that is neither gives an empty map.
 */
public final class AdParamParser {
    private AdParamParser() {
    }

    /** Nothing to prepare: parsing keeps no state. */
    public static void initialize() {
    }

    public static HashMap<String, String> parse(String text) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Null input gives an empty map, never null.
        if (text == null) {
            return map;
        }
        String trimmed = text.trim();
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optString renders non-string values as text, so {"n":5} yields "5".
                    map.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                // Malformed JSON ends with an empty map rather than an exception.
                map.clear();
            }
            return map;
        }
        for (String pair : trimmed.split("&")) {
            int eq = pair.indexOf('=');
            // Pieces without "=" are dropped: "a=1&b&c=x%20y" gives a=1 and c="x y"; empty input
            // yields an empty map.
            if (eq >= 0) {
                // Splits at the first "=", so "k=a=b" maps k to "a=b"; a repeated key keeps its
                // last value.
                map.put(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    public static HashMap<String, String> parseParams(String text) {
        return parse(text);
    }
}
