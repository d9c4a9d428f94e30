// Stand-in for the game platform's servers (init, reward, fault notice, real-name, order report). No server
// is reached: each request answers from here. By default init succeeds with no notice, there is no reward
// and no fault notice, and the real-name server can verify no one; a test's own call may set other answers.
package com.xiaomi.gamecenter.sdk.protocol;

import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlatformServerStandIn {
    public static final int NOT_VERIFIED = 404;
    public static volatile String initAnswer = "{\"code\":200}";
    public static volatile String rewardAnswer = "{\"code\":404}";
    public static volatile FaultInfo faultNotice;
    public static volatile String verifyAnswer = "{\"code\":" + NOT_VERIFIED + "}";
    public static final List<MiReportOrder> REPORTED_ORDERS = new CopyOnWriteArrayList<>();

    private PlatformServerStandIn() {
    }

    public static void reset() {
        initAnswer = "{\"code\":200}";
        rewardAnswer = "{\"code\":404}";
        faultNotice = null;
        verifyAnswer = "{\"code\":" + NOT_VERIFIED + "}";
        REPORTED_ORDERS.clear();
    }
}
