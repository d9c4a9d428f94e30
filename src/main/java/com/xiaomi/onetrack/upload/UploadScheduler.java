/*
 * Runs upload work on one dedicated background thread through a process-wide singleton. Creating
 * the singleton starts a HandlerThread, attaches a ScheduleHandler to its looper and registers a
 * network-change receiver with the application context. Callers ask for an upload through
 * triggerUpload, which posts message code 0 after a retry interval, and the handler runs
 * UploadWorker.runUpload for that code. Code 10 first checks connectivity and, if online, posts
 * code 0 one second later. Because all messages are handled on the same looper, uploads run one at
 * a time, in queue order.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.xiaomi.onetrack.cloud.ReportSwitch;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.EnvironmentInfo;
import com.xiaomi.onetrack.util.Logger;

import obfuscator.runtime.strings.codec.decoder.StringDecoder;
import obfuscator.runtime.strings.codec.decoder.StringDecoder2;

public class UploadScheduler {
    private static final String TAG = null;
    /**
     * Message code that checks the network before uploading; any other code, such as the 0 from
     * triggerUpload, goes straight to the upload.
     */
    private static final int MSG_UPLOAD = 10;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * scheduler to other threads.
     */
    private static volatile UploadScheduler instance = null;

    private final BroadcastReceiver receiver;
    private ScheduleHandler handler;

    private UploadScheduler() {
        receiver = new NetworkChangeReceiver(this);
        // The thread is started before its looper is read, because getLooper on a HandlerThread
        // that has not started returns null.
        HandlerThread thread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 86));
        thread.start();
        handler = new ScheduleHandler(thread.getLooper());
        // Registration is skipped when the application context is not yet set, and this is the
        // only place it is attempted.
        registerReceiver(AppContext.getContext());
    }

    /**
     * Static accessor so that code holding a scheduler reference can post to, or cancel, the same
     * message queue.
     */
    public static ScheduleHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    /**
     * Repeated calls while a code 0 message is still pending are coalesced by schedule.
     */
    public void triggerUpload() {
        handler.schedule(0);
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 238));
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering this broadcast; failures are
            // logged rather than thrown, so construction still completes.
            ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 233) + e);
        }
    }

    public static final class ScheduleHandler extends Handler {
        public ScheduleHandler(Looper looper) {
            super(looper);
        }

        /**
         * A burst of requests keeps the first delay, because nothing is posted while a message
         * with this code is queued; the delay comes from ReportSwitch for each code.
         */
        public void schedule(int what) {
            if (!hasMessages(what)) {
                long delayTime = ReportSwitch.getRetryInterval(what);
                Logger.log(StringDecoder.decode(new byte[]{}, 56),
                        StringDecoder.decode(new byte[]{}, 233) + what
                                + StringDecoder.decode(new byte[]{}, 173) + delayTime);
                enqueue(what, delayTime);
            } else {
                Logger.log(StringDecoder.decode(new byte[]{}, 63),
                        StringDecoder2.decode(new byte[]{}, 217) + what);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log(StringDecoder2.decode(new byte[]{}, 174),
                    StringDecoder2.decode(new byte[]{}, 10) + msg.what);
            switch (msg.what) {
                // Code 10 re-posts code 0 after 1000 ms only when online; when offline, the
                // request is dropped until something schedules again.
                case MSG_UPLOAD:
                    // Only schedule the upload when the network is available
                    boolean hasInternet = EnvironmentInfo.isNetworkAvailable();
                    Logger.log(StringDecoder2.decode(new byte[]{}, 201),
                            StringDecoder2.decode(new byte[]{}, 2) + hasInternet);
                    if (hasInternet) {
                        enqueue(0, 1_000);
                    }
                    break;
                default:
                    // Runs synchronously on the handler thread, so later messages wait until this
                    // upload loop returns.
                    UploadWorker.runUpload();
            }
        }

        public void cancelAll() {
            // A null token matches every pending message and callback, which clears the whole
            // queue.
            removeCallbacksAndMessages(null);
        }

        private void enqueue(int what, long delay) {
            // Removing first means a direct enqueue replaces any pending message with the same
            // code, so the newest delay wins, unlike in schedule.
            removeMessages(what);
            Logger.log(StringDecoder2.decode(new byte[]{}, 69),
                    StringDecoder2.decode(new byte[]{}, 27) + what
                            + StringDecoder.decode(new byte[]{}, 207) + delay);
            sendEmptyMessageDelayed(what, delay);
        }
    }

}
