// Stand-in for the platform server's reward query; answers from PlatformServerStandIn.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public final class MessageFactory {
    private MessageFactory() {
    }

    public static String requestReward(Context context, String appId, String sessionId, int versionCode, String versionName) {
        return PlatformServerStandIn.rewardAnswer;
    }
}
