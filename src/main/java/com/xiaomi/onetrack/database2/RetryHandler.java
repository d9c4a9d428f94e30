/*
 * Drives batch uploads on its looper: each message code triggers ReportUploader.uploadBatch for
 * that code, and a failed upload falls back to a single retry message with exponential backoff.
 * scheduleTask queues code-specific uploads, unless a backoff retry is already pending, in which
 * case the retry takes priority. The backoff delay is shared mutable state: it starts at 10 s,
 * doubles after each failed retry up to 20 min, and resets after a successful retry. Constructing
 * the handler registers a network broadcast receiver whose callbacks run on this handler's thread.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;

import StringDecoder.core.internal.StringTools.StringDecoder.BaseSdk;
import StringDecoder.core.internal.StringTools.StringDecoder.StringDecoder2;

import com.xiaomi.onetrack.cloud.ReportSwitch;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.AsyncExecutor;
import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final int LONG_DELAY = 20 * 60 * 1000;
    private static final int MEDIUM_DELAY = 15 * 1000;
    private static final int SHORT_DELAY = 5 * 1000;

    private static final String tag = null;
    /**
     * Backoff starting point: 5,000 ms * 2 = 10,000 ms.
     */
    private final int baseDelay = SHORT_DELAY * 2;
    private int currentDelay = baseDelay;
    private final int maxDelay = LONG_DELAY;
    /**
     * Message code reserved for backoff retries; it must stay distinct from the upload codes
     * passed to scheduleTask, because handleMessage routes it separately.
     */
    private final int retryWhat = 1000;
    private AtomicBoolean registered = new AtomicBoolean(false);
    private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    public RetryHandler(Looper looper) {
        super(looper);
        registerReceiver(AppContext.getContext());
    }

    // Doubles the retry delay up to the maximum while the upload keeps failing.
    private void retryWithBackoff() {
        // A retry always uploads the batch for code 2, whichever code originally failed.
        if (!ReportUploader.getInstance().uploadBatch(2)) {
            // Clearing any pending retry first keeps at most one backoff message queued.
            removeMessages(retryWhat);
            // From 10,000 ms the delay goes to 20,000, 40,000 … 640,000, then 1,280,000, which is
            // capped to 1,200,000 (20 min).
            currentDelay *= 2;
            if (currentDelay > maxDelay) {
                currentDelay = maxDelay;
            }
            Logger.debug(StringDecoder2.decode(new byte[]{}, 198), (BaseSdk.decode(new byte[]{}, 116) + currentDelay));
            sendEmptyMessageDelayed(retryWhat, currentDelay);
        } else {
            // After a success the next failure starts again from 10 s.
            currentDelay = baseDelay;
            Logger.debug(BaseSdk.decode(new byte[]{}, 192), (BaseSdk.decode(new byte[]{},
                    79)));
        }
    }

    private void scheduleDelayed(int i, long j) {
        // Replaces any pending message with the same code, so the newest delay wins.
        removeMessages(i);
        Logger.debug(BaseSdk.decode(new byte[]{},
                233), (BaseSdk.decode(new byte[]{},
                128) + i) + StringDecoder2.decode(new byte[]{}, 202) + j);
        sendEmptyMessageDelayed(i, j);
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BaseSdk.decode(new byte[]{}, 144));
            // Passing this handler as the scheduler delivers onReceive on its looper;
            // RECEIVER_NOT_EXPORTED stops other apps from sending to the receiver.
            ContextCompat.registerReceiver(context, networkReceiver, intentFilter, null, this, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 220),
                    (StringDecoder2.decode(new byte[]{},
                            70) + e));
        }
    }

    public void scheduleTask(int i, boolean z) {
        // While a backoff retry is pending, new requests are dropped and left to that retry.
        if (hasMessages(retryWhat)) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 3),
                    (BaseSdk.decode(new byte[]{},
                            104) + i));
            return;
        }
        // When z is true, any pending message for the code is cleared and the upload runs with
        // delay 0; otherwise an already-queued message is kept and the code's configured interval
        // is used.
        if (z) {
            removeMessages(i);
        }
        if (!hasMessages(i)) {
            long retryInterval = z ? 0 : ReportSwitch.getRetryInterval(i);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 59),
                    ((StringDecoder2.decode(new byte[]{}, 254) + i)
                            + BaseSdk.decode(new byte[]{}, 77)) + retryInterval);
            scheduleDelayed(i, retryInterval);
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // When the ReportSwitch checks reject, the message is only logged and consumed; nothing is
        // rescheduled.
        if (!ReportSwitch.canUpload() || !ReportSwitch.isAvailable() || ReportSwitch.getEnabled()) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 88),
                    ((((StringDecoder2.decode(new byte[]{},
                            224)
                            + ReportSwitch.canUpload()) + StringDecoder2.decode(new byte[]{},
                                    174))
                            + ReportSwitch.isAvailable()) + BaseSdk.decode(new byte[]{},
                                    11))
                            + ReportSwitch.getEnabled());
        } else if (message.what == retryWhat) {
            retryWithBackoff();
        } else {
            int i = message.what;
            boolean uploadBatch = ReportUploader.getInstance().uploadBatch(i);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 11),
                    BaseSdk.decode(new byte[]{}, 229)
                            + uploadBatch
                            + BaseSdk.decode(new byte[]{},
                                    154)
                            + i);
            if (!uploadBatch) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 29),
                        StringDecoder2.decode(new byte[]{}, 97));
                // A failed upload arms the retry at the current delay only if none is pending, so
                // several failing codes share one retry.
                if (!hasMessages(retryWhat)) {
                    sendEmptyMessageDelayed(retryWhat, currentDelay);
                    Logger.debug(BaseSdk.decode(new byte[]{}, 147),
                            BaseSdk.decode(new byte[]{}, 99) + currentDelay);
                }
            }
        }
    }

    public void initAsync() {
        AsyncExecutor.execute(new InitTask(this));
    }

    public static AtomicBoolean getRegistered(RetryHandler retryHandler) {
        return retryHandler.registered;
    }
}
