/*
 * Purges old rows from the event database and then updates ReportSwitch from how many events
 * remain. It locks on the store's helper so the purge does not overlap other work that locks the
 * same helper. It builds a cutoff at the start of the day seven days back and deletes matching
 * rows only if a query with the same selection finds any. Finally it enables ReportSwitch only
 * when the EventStore singleton reports zero events.
 */
package com.xiaomi.onetrack.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.cloud.ReportSwitch;
import com.xiaomi.onetrack.util.Logger;

import obfuscator.strings.runtime.codec.decoder.StringDecoder;
import obfuscator.strings.runtime.codec.decoder.StringDecoder2;

import java.util.Calendar;

public class OldRecordCleanTask implements Runnable {
    public final EventStore store;

    public OldRecordCleanTask(EventStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        synchronized (EventStore.getHelper(this.store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getHelper(this.store).getWritableDatabase();
                // Midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar fields 6, 11, 12 and 13 are DAY_OF_YEAR, HOUR_OF_DAY, MINUTE and
                // SECOND; lowering DAY_OF_YEAR by 7 lets the lenient Calendar roll into the
                // previous year, so 3 January becomes 27 December.
                calendar.set(6, calendar.get(6) - 7);
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                long threshold = calendar.getTimeInMillis();
                String selection = StringDecoder2.decode(new byte[]{}, 12);
                String[] selectionArgs = new String[]{Long.toString(threshold)};
                // The query only serves to count matching rows; the selection and its single
                // argument, the cutoff in milliseconds, are reused for the delete.
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 107), new String[0], selection, selectionArgs, null, null, StringDecoder.decode(new byte[]{}, 158));
                if (cursor.getCount() != 0) {
                    int rows = db.delete(StringDecoder.decode(new byte[]{}, 211), selection, selectionArgs);
                    Logger.info(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 252) + rows);
                }
                long count = EventStore.getInstance().getCount();
                boolean isEmpty = true;
                if (count != 0) {
                    isEmpty = false;
                }
                // isEmpty is true only when count is 0, so ReportSwitch is enabled exactly when no
                // events remain.
                ReportSwitch.setEnabled(isEmpty);
                Logger.info(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 206) + count);
            } catch (Exception e) {
                // Any Exception is logged at debug level only, and the finally block still closes
                // the cursor.
                Logger.debug(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 122) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
