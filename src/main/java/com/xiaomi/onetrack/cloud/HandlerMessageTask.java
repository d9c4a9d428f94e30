/*
 * Puts the key into a one-element ArrayList instead of passing the immutable singleton list, so
 * reportList gets a list it may change; each run builds a new list.
 */
package com.xiaomi.onetrack.cloud;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fetches the cloud config of one event whose rate the upload server raised (PendingEventProcessor): the
 * stored config is out of date whatever its expiry, so the request is made without the expiry check.
 */
public class HandlerMessageTask implements Runnable {
    public final CloudControlManager.ControlHandler handler;
    public final String key;

    public HandlerMessageTask(CloudControlManager.ControlHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        CloudControlManager.reportList(new ArrayList<>(Collections.singletonList(key)));
    }
}
