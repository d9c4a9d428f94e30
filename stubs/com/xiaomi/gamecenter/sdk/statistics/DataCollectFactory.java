// Stand-in for the game SDK's tracking SDK: nothing is uploaded; each event goes to the log and the
// numbered steps are kept, so a run shows them.
package com.xiaomi.gamecenter.sdk.statistics;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DataCollectFactory {
    private static final String TAG = "GameCenterTrack";
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    public final List<Integer> trackedNums = new CopyOnWriteArrayList<>();
    private volatile String fuid;

    private DataCollectFactory() {
    }

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        trackedNums.add(bean.num);
        Log.i(TAG, String.valueOf(bean));
    }

    public void trackClick(OneTrackEventBean bean) {
        Log.i(TAG, "click " + bean);
    }

    public void trackPV(OneTrackEventBean bean) {
        Log.i(TAG, "view " + bean);
    }

    public void updateFuid(String fuid) {
        this.fuid = fuid;
    }
}
