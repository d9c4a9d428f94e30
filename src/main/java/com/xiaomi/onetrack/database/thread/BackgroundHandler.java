package com.xiaomi.onetrack.database.thread;

import android.os.Handler;
import android.os.HandlerThread;

import iIiii1i.iiiIII11.iiiIII11.iiIIii1I.iiIIii1I.iiiIII11_2;

public class BackgroundHandler {

    private static final String tag = iiiIII11_2.iiIIii1I(new byte[]{}, 18);
    private static Handler handler;
    private static String threadName = iiiIII11_2.iiIIii1I(new byte[]{}, 0);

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
