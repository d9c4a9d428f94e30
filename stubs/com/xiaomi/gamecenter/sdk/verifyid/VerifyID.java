// Stand-in for the real-name server's check; answers from PlatformServerStandIn on a worker thread
// (by default it can verify no one).
package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.protocol.PlatformServerStandIn;

import org.json.JSONObject;

public final class VerifyID {
    public interface VerifyCallback {
        void onResult(int code);
    }

    private VerifyID() {
    }

    public static void verify(Context context, String uid, int type, VerifyCallback callback) {
        new Thread(() -> {
            int code;
            try {
                code = new JSONObject(PlatformServerStandIn.verifyAnswer).optInt("code");
            } catch (Exception e) {
                code = -1;
            }
            callback.onResult(code);
        }).start();
    }
}
