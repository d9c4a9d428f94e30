/*
 * Calls the static ReceiverRegistry.register with the context captured at construction, on
 * whichever thread executes the task.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;

/** Registers the broadcast logger's receiver off the caller's thread. */
public class RegistryInitTask implements Runnable {
    public final ReceiverRegistry registry;
    public final Context context;

    public RegistryInitTask(ReceiverRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistry.register(context);
    }
}
