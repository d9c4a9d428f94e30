// Stand-in for the game SDK's step reporter: hands the step to the tracking stand-in.
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

public final class ReporterUtils {
    private static final ReporterUtils INSTANCE = new ReporterUtils();

    private ReporterUtils() {
    }

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public void report(int num) {
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(num).build());
    }
}
