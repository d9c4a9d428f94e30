/*
 * Carries one read as three values set once in the constructor; the list reference is final, but
 * the list itself can still be changed by whoever holds it.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.database.event.EventRecord;

import java.util.ArrayList;

/** One read of due monitor URLs from the store, and whether it reached the end of them. */
public class UploadBatch {
    /**
     * Set by the caller; the constructor does not check it against events.size().
     */
    public final int count;
    public final ArrayList<EventRecord> events;
    public final boolean lastBatch;

    public UploadBatch(int count, ArrayList<EventRecord> events, boolean lastBatch) {
        this.count = count;
        this.events = events;
        this.lastBatch = lastBatch;
    }
}
