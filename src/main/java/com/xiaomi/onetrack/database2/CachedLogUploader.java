/*
 * Drains today's cached log file to a LogCallback on a background thread, then clears the log
 * directory. LogFileManager.uploadCached sets the shared uploading flag before scheduling this
 * task, and run resets it at the end so another upload can start.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.util.Logger;

import obfuscator.strings.runtime.codec.decoder.StringDecoder;
import obfuscator.strings.runtime.codec.decoder.StringDecoder2;

import java.util.List;

import org.json.JSONObject;

public final class CachedLogUploader implements Runnable {
    public final LogCallback callback;

    public CachedLogUploader(LogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> cachedLogs = LogFileManager.readLogs();
            // readLogs returns null when today's file is absent and at most the last 100 records
            // otherwise, so both null and empty skip the callback but still reach the deletion
            // below.
            if (cachedLogs != null && cachedLogs.size() > 0) {
                for (JSONObject record : cachedLogs) {
                    String tag = record.optString(StringDecoder.decode(new byte[]{}, 220));
                    String content = record.optString(StringDecoder2.decode(new byte[]{}, 252));
                    this.callback.onLogRecord(tag, content);
                }
            }
            LogFileManager.deleteStaleLogs(true);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 159) + e.toString());
        }
        // This sits outside the try so the uploading flag is cleared even after an Exception; left
        // set, canUpload would stay false until something else resets it.
        LogFileManager.setUploading(false);
    }
}
