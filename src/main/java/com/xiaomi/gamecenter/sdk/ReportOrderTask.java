/*
 * Records a statistics event with number 10000, then sends the given order report using the
 * application context and app info held statically on MiCommplatform.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import stringencrypt.runtime.support.decoder.StringTools.StringDecoder;

public class ReportOrderTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final MiReportOrder order;

    public ReportOrderTask(MiCommplatform commplatform,MiReportOrder order) {
        this.commplatform = commplatform;
        this.order = order;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // Both calls share one try, so if the tracking call throws, the report is not sent in
            // this run; every Throwable is dropped silently.
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10000).eventType(StringDecoder.decode(new byte[]{},216)).build());
            ReqReportOrder.report(MiCommplatform.sApplication,order, MiCommplatform.appInfo);
        } catch (Throwable ignored) {
        }
    }
}
