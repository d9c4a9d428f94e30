/*
 * Wraps a private copy of a string map, so later changes to the caller's map do not reach it.
 * loadParams adds the values into another map, overwriting keys they share. describe renders the
 * values as a JSON object's text.
 */
package app.analytics.events;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A social agent's result handed on to the game: named text values (user info, a share's outcome ...). */
public class NativeBridge {
    private final HashMap<String, String> params;

    public NativeBridge(Map<String, String> params) {
        // The HashMap copy constructor throws NullPointerException on a null map.
        this.params = new HashMap<String, String>(params);
    }

    /** Copies the result's values into the given map. */
    public void loadParams(HashMap<String, String> target) {
        target.putAll(params);
    }

    /** The result as a JSON object's text. */
    public String describe() {
        return new JSONObject(params).toString();
    }
}
