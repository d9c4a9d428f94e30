/*
 * Same single background-thread pattern as HandlerThreadExecutor, with debug logging of the
 * caller's thread id on each post and when the thread is created. ensureHandler is public, so
 * callers can start the thread before the first post.
 */
package com.xiaomi.onetrack.database2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import obfuscation.strings.runtime.decoding.support.StringDecoder;
import obfuscation.strings.runtime.decoding.support.StringDecoder2;

public class LoggedHandler {
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 85);

    private static final String logTag = StringDecoder.decode(new byte[]{}, 245);

    public static void ensureHandler() {
        if (handler == null) {
            synchronized (LoggedHandler.class) {
                if (handler == null) {
                    // This logs the id of whichever thread triggers creation, which is the thread
                    // that won the lock.
                    Log.d(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 143) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        // Each post logs the posting thread's id before the runnable is queued; the runnable
        // itself then runs on the handler thread.
        Log.d(StringDecoder.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 146) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(runnable);
    }
}
