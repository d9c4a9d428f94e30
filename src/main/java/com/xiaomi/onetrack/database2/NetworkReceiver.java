/*
 * Each connectivity broadcast schedules one InitRunnable on AsyncExecutor, which keeps onReceive
 * short; the task gets this receiver and, through its final field, the RetryHandler.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.AsyncExecutor;

/** On a connectivity change, runs the upload handler's start-up and schedules the uploads (InitRunnable). */
public class NetworkReceiver extends BroadcastReceiver {
    public final RetryHandler retryHandler;

    public NetworkReceiver(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AsyncExecutor.execute(new InitRunnable(this));
    }
}
