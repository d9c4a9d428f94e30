/*
 * Moves one file write off the caller's thread; the tag and the JSON are fixed at construction and
 * passed to LogFileManager.saveRecord unchanged.
 */
package com.xiaomi.onetrack.database2;

/** Writes one record to the offline log file. */
public class SaveLogTask implements Runnable {
    public final String tag;
    public final String json;

    public SaveLogTask(String tag, String json) {
        this.tag = tag;
        this.json = json;
    }

    @Override
    public void run() {
        LogFileManager.saveRecord(tag, json);
    }
}
