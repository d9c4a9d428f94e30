// Stand-in for the real-name server's answer.
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

public class MessageVerifyId {
    private final JSONObject json;

    public MessageVerifyId(JSONObject json) {
        this.json = json;
    }

    public int getCode() {
        return json.optInt("code");
    }

    public boolean isAdult() {
        return json.optBoolean("adult");
    }

    public String getPidAuthToken() {
        return json.optString("pidAuthToken");
    }
}
