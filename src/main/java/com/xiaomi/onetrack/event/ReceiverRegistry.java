/*
 * Sets up broadcast handling. init creates one registry per process, and its constructor hands the
 * application context to a RegistryInitTask run on AsyncExecutor. register attaches the shared
 * ActionReceiver to two decoded actions and does not depend on init having run.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.xiaomi.onetrack.util.AsyncExecutor;

import guard.runtime.strings.codec.decode.StringDecoder;
import guard.runtime.strings.codec.decode.StringDecoder2;

public class ReceiverRegistry {
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 228);
    private static ReceiverRegistry instance;

    private ReceiverRegistry(Context context) {
        final Context receiverContext = context.getApplicationContext();
        AsyncExecutor.execute(new RegistryInitTask(this, receiverContext));
    }

    public static void init(Context context) {
        // Only the first call builds the instance and schedules the task; later calls ignore their
        // context.
        if (instance == null) {
            instance = new ReceiverRegistry(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        // register receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 38));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 70));
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
