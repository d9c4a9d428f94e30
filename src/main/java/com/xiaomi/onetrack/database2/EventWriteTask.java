/*
 * Persists one event on a background thread. It writes the event through this package's
 * EventStore, submits it to the EventStore singleton of the database package, logs its package
 * name and extras, and then asks ReportUploader to send for the event's type. The steps run in
 * that order, and an Exception from any step skips the rest and is only logged.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import obfuscator.strings.runtime.codec.decoder.StringDecoder;
import obfuscator.strings.runtime.codec.decoder.StringDecoder2;

public class EventWriteTask implements Runnable {
    public final EventPayload event;
    public final EventStore store;

    public EventWriteTask(EventStore store, EventPayload event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            EventStore.write(this.store, this.event);
            com.xiaomi.onetrack.database.EventStore.getInstance().submitInsert(this.event);
            Logger.info(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 45) + this.event.getPackageName() + StringDecoder2.decode(new byte[]{}, 136) + this.event.getExtra().toString());
            int eventType = this.event.getEventType();
            ReportUploader.getInstance().sendMessage(eventType, false);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 165), e);
        }
    }
}
