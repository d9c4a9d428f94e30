/*
 * onReceive runs on the main thread with a short time limit, so the work is handed to
 * AsyncExecutor together with the receiver and the intent.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.AsyncExecutor;

/** The event store's receiver: the actions it listens to start an upload (IntentActionTask). */
public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AsyncExecutor.execute(new IntentActionTask(this, intent));
    }
}
