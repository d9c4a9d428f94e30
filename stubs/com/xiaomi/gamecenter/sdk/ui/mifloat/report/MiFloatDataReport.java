// Stand-in for the float ball's report calls: hands them to the tracking stand-in.
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

public final class MiFloatDataReport {
    private MiFloatDataReport() {
    }

    public static void reportShow() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("float").curpageEventName("show").build());
    }

    public static void b() {
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName("float").curpageEventName("click").build());
    }
}
