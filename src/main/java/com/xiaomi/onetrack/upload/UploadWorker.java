/*
 * Drains stored events in batches on the caller's thread, after checking that the work is allowed.
 * runUpload asks canUpload to confirm that the restriction check passes, a network is available
 * and the store is non-empty. It then repeatedly purges expired events, fetches a batch and
 * settles each record: ids whose event name makes HttpRequester.followRedirects return true are
 * deleted, and the rest are marked as sent. The loop stops on an empty batch, on a batch flagged
 * lastBatch, or after 21 rounds.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.database.event.EventRecord;
import com.xiaomi.onetrack.http.EnvironmentInfo;
import com.xiaomi.onetrack.http.HttpRequester;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemInfoUtil;

import obfuscator.runtime.strings.codec.decoder.StringDecoder;
import obfuscator.runtime.strings.codec.decoder.StringDecoder2;

import java.util.ArrayList;

public class UploadWorker {
    private static final String TAG = null;
    public static void runUpload() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger.log(StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{-128, 13, -66, 91, -21, 109, -123, 42, -111, 116, -5, 109, -117, 30, -82, 72, -59, 107, -114, 52, -89, 66, -5, 77, -87, 17, -101, 127, -61, 99, -123, 16, -96, 70, -53, 101}, 101));
            // i runs from 0 to 20 inclusive, so one call handles at most 21 batches; any remaining
            // events wait for the next scheduled run.
            for (int i = 0; i <= 20; i++) {
                // Expired rows are purged at the start of every round, not just once per call.
                EventStore.getInstance().deleteExpired();
                UploadBatch batch = EventStore.getInstance().queryEvents();
                // A null batch, a null list and an empty list all end the run normally.
                if (batch == null || batch.events == null || batch.events.size() <= 0) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 179));
                    return;
                }
                ArrayList<Integer> t5UploadEventIds = new ArrayList<>();
                ArrayList<Integer> otherEventIds = new ArrayList<>();
                for (EventRecord model : batch.events) {
                    // This result settles the record: true sends its id to deleteByIds, false
                    // sends it to markAsSent.
                    boolean isT5Event = HttpRequester.followRedirects(model.getEventName());
                    // eventType holds the record's id, and the two lists collect ids for the bulk
                    // calls below.
                    int eventType = model.getId();
                    if (isT5Event) {
                        t5UploadEventIds.add(eventType);
                    } else {
                        otherEventIds.add(eventType);
                    }
                }
                // The bulk calls are skipped for empty lists, so the store only receives non-empty
                // id sets.
                if (t5UploadEventIds.size() > 0) {
                    EventStore.getInstance().deleteByIds(t5UploadEventIds);
                }
                if (otherEventIds.size() > 0) {
                    EventStore.getInstance().markAsSent(otherEventIds);
                }
                // A batch flagged lastBatch ends the run without another query.
                if (batch.lastBatch) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 146));
                    return;
                }
            }
        } catch (Throwable e) {
            // Throwable is caught, not just Exception, so a failure is logged instead of escaping
            // into handleMessage and ending the looper thread.
            Logger.log(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 217) + e.getMessage());
        }
    }

    /**
     * Returns false at the first failing check, in this order: the restriction flag, then
     * connectivity, then an empty store count.
     */
    private static boolean canUpload() {
        if (SystemInfoUtil.isRestricted(StringDecoder2.decode(new byte[]{}, 79))) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 12));
            return false;
        }

        if (!EnvironmentInfo.isNetworkAvailable()) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 78));
            return false;
        }

        if (EventStore.getInstance().count() == 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 5));
            return false;
        }
        return true;
    }
}
