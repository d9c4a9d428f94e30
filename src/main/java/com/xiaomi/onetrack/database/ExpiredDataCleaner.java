/*
 * Deletes stored events older than a cutoff of local midnight seven days back, and runs as a
 * Runnable against an EventStore's database helper. It first queries with the cutoff selection and
 * deletes only when rows match. When debug logging is on, it then logs the store's remaining
 * count.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import app.text.decoder.StringDecoder;
import app.text.decoder.StringDecoder2;

import java.util.Calendar;

public class ExpiredDataCleaner implements Runnable {

    private final EventStore helper;

    public ExpiredDataCleaner(EventStore eventStore) {
        this.helper = eventStore;
    }

    @Override
    public void run() {
        // Locking the helper object serializes this cleanup with any other code that synchronizes
        // on the same helper.
        synchronized (EventStore.getDbHelper(helper)) {
            Cursor cursor = null;
            try {

                SQLiteDatabase database = EventStore.getDbHelper(helper).getWritableDatabase();

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Fields 6, 11, 12 and 13 are Calendar's DAY_OF_YEAR, HOUR_OF_DAY, MINUTE and
                // SECOND, so 15:42:10 on day 20 becomes 00:00:00 on day 13. Calendar is lenient by
                // default, so day 3 minus 7 rolls into the previous year.
                calendar.set(6, calendar.get(6) - 7);
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);

                long cutoffTime = calendar.getTimeInMillis();
                String selection = StringDecoder.decode(new byte[]{}, 79);
                String[] selectionArgs = new String[]{Long.toString(cutoffTime)};
                cursor = database.query(StringDecoder2.decode(new byte[]{}, 11), new String[]{}, selection, selectionArgs, null, null, StringDecoder2.decode(new byte[]{}, 39));
                // The delete reuses the query's selection and cutoff argument, so it targets the
                // same rows the query counted.
                if (cursor.getCount() != 0) {
                    int deleted = database.delete(StringDecoder.decode(new byte[]{}, 168), selection, selectionArgs);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 81) + deleted);
                }
                if (Logger.debugEnabled) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 108) + this.helper.count());
                }
                if (cursor == null) {
                    return;
                }
            } catch (Exception e) {
                // A failure is logged and swallowed, and control then reaches the close below if
                // the cursor was opened.
                Logger.error(StringDecoder.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 65) + e);
                if (cursor == null) {
                    return;
                }
            } catch (Throwable throwable) {
                // Errors and other throwables that are not Exceptions close the cursor and
                // propagate.
                if (cursor != null) {
                    cursor.close();
                }
                throw throwable;
            }

            cursor.close();
        }
    }
}
