/*
 * Carries one key, fixed at construction, to CloudControlManager.reportOne on whichever thread
 * runs the task.
 */
package com.xiaomi.onetrack.cloud;

/** Fetches the cloud config of one event, if its stored config expired. */
public class ReportTask implements Runnable {
    public final String key;

    public ReportTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        CloudControlManager.reportOne(key);
    }
}
