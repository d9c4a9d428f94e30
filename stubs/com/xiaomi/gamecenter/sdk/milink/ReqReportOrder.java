// Stand-in for the order report over the platform's long link; the order is kept by PlatformServerStandIn.
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.protocol.PlatformServerStandIn;

public final class ReqReportOrder {
    private ReqReportOrder() {
    }

    public static void report(Context context, MiReportOrder order, MiAppInfo appInfo) {
        PlatformServerStandIn.REPORTED_ORDERS.add(order);
    }
}
