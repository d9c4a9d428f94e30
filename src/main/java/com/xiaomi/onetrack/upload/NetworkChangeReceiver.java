/*
 * Forwards every broadcast it receives, whatever its action or extras, to the scheduler's handler
 * as one empty message, so the real work runs on that handler's thread.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On a connectivity change, asks the scheduler to replay the stored URLs once the network is up. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * The handler tells messages apart by this what-code, so it must match the number that
     * handler's code checks.
     */
    private static final int MSG_NETWORK_CHANGED = 10;
    public final UploadScheduler scheduler;

    public NetworkChangeReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(MSG_NETWORK_CHANGED);
    }
}
