// Stand-in for the SDK init request to the platform server; answers from PlatformServerStandIn.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSdkInit {
    public ReqSdkInit(Context context, MiAppEntry entry) {
    }

    public JSONObject request() throws JSONException {
        return new JSONObject(PlatformServerStandIn.initAnswer);
    }
}
