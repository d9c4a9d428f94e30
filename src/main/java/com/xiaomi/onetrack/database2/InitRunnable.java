/*
 * Startup task that, when run, starts the retry handler's asynchronous initialization and then,
 * only in an international environment, queues one delayed upload message for each of the codes 0,
 * 1 and 2, delayed by that code's configured retry interval.
 */
package com.xiaomi.onetrack.database2;

import StringDecoder.core.internal.StringTools.StringDecoder.BaseSdk;
import StringDecoder.core.internal.StringTools.StringDecoder.StringDecoder2;

import com.xiaomi.onetrack.cloud.ReportSwitch;
import com.xiaomi.onetrack.http.EnvironmentInfo;
import com.xiaomi.onetrack.util.Logger;

public class InitRunnable implements Runnable {
    /**
     * 网络接收器
     */
    public final NetworkReceiver receiver;

    public InitRunnable(NetworkReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.retryHandler.initAsync();

        try {
            boolean isInternational = EnvironmentInfo.isInternational();
            Logger.debug(BaseSdk.decode(new byte[]{51, 75, 122, 65, 114, 56, 54, 113, 47, 112, 102, 54, 110, 43, 48, 61, 10}, 137),
                    StringDecoder2.decode(new byte[]{}, 33) + isInternational);
            if (isInternational) {
                int[] triggerEvents = {0, 1, 2};
                for (int event : triggerEvents) {
                    int delay = ReportSwitch.getRetryInterval(event);
                    // Codes that already have a pending message are skipped, so repeated runs
                    // never stack duplicate uploads for one code.
                    if (!receiver.retryHandler.hasMessages(event)) {
                        receiver.retryHandler.sendEmptyMessageDelayed(event, delay);
                    }
                }
            }
        } catch (Exception e) {
            // Failures here are only logged; the async initialization above has already been
            // started.
            Logger.debug(StringDecoder2.decode(new byte[]{}, 117),
                    (BaseSdk.decode(new byte[]{}, 169) + e)
            );
        }
    }
}
