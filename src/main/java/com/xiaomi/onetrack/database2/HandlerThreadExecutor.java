/*
 * Lazily starts one named HandlerThread and posts runnables to a Handler on its looper. All posted
 * work runs one at a time, in posting order, on that single background thread. The thread is
 * created on the first post and is never quit.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;

import obfuscation.strings.runtime.decoding.support.StringDecoder;

public class HandlerThreadExecutor {
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 74);

    private static final String logTag = StringDecoder.decode(new byte[]{}, 151);

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (HandlerThreadExecutor.class) {
                // Checked again inside the class lock so that concurrent first callers create only
                // one thread.
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
