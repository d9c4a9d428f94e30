/*
 * Implemented by OneTrack, which stores each handed-on record as a new event.
 */
package com.xiaomi.onetrack.api;

/** Receives each event that was cached in the offline log files, when they are handed on. */
public interface LogCallback {
    void onLogRecord(String tag, String content);
}
