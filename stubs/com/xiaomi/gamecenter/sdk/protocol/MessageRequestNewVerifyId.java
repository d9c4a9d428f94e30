// Stand-in for the real-name submit request; answers from PlatformServerStandIn (by default: not verified).
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageRequestNewVerifyId {
    public MessageRequestNewVerifyId(Context context, String account, String appId, String uid, String realName, String idCard) {
    }

    public String execute() {
        return PlatformServerStandIn.verifyAnswer;
    }
}
