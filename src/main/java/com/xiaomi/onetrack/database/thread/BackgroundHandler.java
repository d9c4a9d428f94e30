/*
 * Runs posted Runnables one at a time, in posting order, on a single background HandlerThread that
 * is created on first use and never quit here.
 */
package com.xiaomi.onetrack.database.thread;

import android.os.Handler;
import android.os.HandlerThread;

import app.text.decoder.StringDecoder2;

public class BackgroundHandler {

    private static final String tag = StringDecoder2.decode(new byte[]{}, 18);
    private static Handler handler;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 0);

    /**
     * Double-checked locking on the class creates the thread and its Handler only once, even if
     * the first posts race.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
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
