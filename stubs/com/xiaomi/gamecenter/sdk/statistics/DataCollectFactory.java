// Stand-in for the game SDK's tracking SDK: nothing is uploaded; each event goes to the log, so a run shows them.
package com.xiaomi.gamecenter.sdk.statistics;

import android.util.Log;

public final class DataCollectFactory {
    private static final String TAG = "GameCenterTrack";
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    private DataCollectFactory() {
    }

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        Log.i(TAG, String.valueOf(bean));
    }

    public void trackClick(OneTrackEventBean bean) {
        Log.i(TAG, "click " + bean);
    }

    public void trackPV(OneTrackEventBean bean) {
        Log.i(TAG, "view " + bean);
    }

    public void updateFuid(String fuid) {
        Log.i(TAG, "fuid " + fuid);
    }
}
