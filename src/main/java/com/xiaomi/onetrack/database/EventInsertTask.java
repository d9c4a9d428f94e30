/*
 * Runs on an executor and inserts each record of a batch payload into the store through
 * EventStore.insert; any other kind of payload is ignored.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.database.event.EventBatch;
import com.xiaomi.onetrack.database.event.EventRecord;
import com.xiaomi.onetrack.event.EventPayload;

import java.util.List;

/** Stores an event's monitor URLs, one row each; an event that holds none stores nothing. */
public class EventInsertTask implements Runnable {
    public final EventStore store;
    public final EventPayload event;

    public EventInsertTask(EventStore store, EventPayload event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        // Only an EventBatch carries records. Any other payload returns at once, and so does a
        // null one, because instanceof is false for null.
        if (!(event instanceof EventBatch)) {
            return;
        }
        List<EventRecord> records = ((EventBatch) event).getRecords();
        // A batch with a null record list inserts nothing; otherwise records go in one at a time,
        // in list order.
        if (records != null) {
            for (EventRecord record : records) {
                EventStore.insert(store, record);
            }
        }
    }
}
