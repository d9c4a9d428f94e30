// Stand-in for the analytics SDK's action (event): a name and its parameters, in the order given.
package com.xiaomi.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class Action {
    private final String name;
    private final JSONObject params = new JSONObject();

    protected Action(String name) {
        this.name = name;
    }

    public Action addParam(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // a null key: nothing to keep
        }
        return this;
    }

    @Override
    public String toString() {
        return name + " " + params;
    }
}
