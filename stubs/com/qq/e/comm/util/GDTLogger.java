// Stand-in for the third-party ad SDK's logger: writes to Android's log.
package com.qq.e.comm.util;

import android.util.Log;

public final class GDTLogger {
    private static final String TAG = "GDTLogger";

    private GDTLogger() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
