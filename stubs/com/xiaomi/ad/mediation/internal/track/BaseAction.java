// Stand-in for the mediation SDK's tracking action: a JSON content (mContent) with the action, its
// tag and trigger ids, and the app's package.
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAction {
    public final JSONObject mContent;

    private BaseAction(JSONObject content) {
        mContent = content;
    }

    public static class Builder {
        private final JSONObject content = new JSONObject();

        public Builder(Context context) {
            put("packageName", context.getPackageName());
        }

        public Builder action(String action) {
            return put("action", action);
        }

        public Builder tagId(String tagId) {
            return put("tagId", tagId);
        }

        public Builder triggerId(String triggerId) {
            return put("triggerId", triggerId);
        }

        private Builder put(String key, String value) {
            try {
                content.put(key, value);
            } catch (JSONException e) {
                // keys are fixed
            }
            return this;
        }

        public BaseAction build() {
            return new BaseAction(content);
        }
    }
}
