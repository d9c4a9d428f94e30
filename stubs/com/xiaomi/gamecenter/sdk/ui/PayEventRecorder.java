// Stand-in for the game SDK's pay event log: writes each event to the log.
package com.xiaomi.gamecenter.sdk.ui;

import android.util.Log;

public final class PayEventRecorder {
    private PayEventRecorder() {
    }

    public static void record(String event) {
        Log.i("GameCenterPay", "pay event " + event);
    }
}
