/*
 * Keeps analytics events in a local SQLite table behind one lazily created shared store. Inserts
 * are handed to a background handler, and queryEvents reads up to 100 eligible rows into an
 * UploadBatch that also says whether more rows may remain. After an upload, callers remove rows
 * with deleteByIds or update them with markAsSent. The database methods that run statements lock
 * on the helper object, so reads, inserts, deletes and the expiry sweep posted at construction run
 * one at a time.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.cloud.ReportSwitch;
import com.xiaomi.onetrack.database.event.EventRecord;
import com.xiaomi.onetrack.database.thread.BackgroundHandler;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.upload.UploadBatch;
import com.xiaomi.onetrack.util.Logger;

import StringDecoder.runtime.core.codec.StringTools.BaseSdk;
import StringDecoder.runtime.core.codec.StringTools.StringDecoder2;

import java.util.ArrayList;

public class EventStore {
    private static final int MAX_AGE_DAYS = 7;
    /**
     * Upper bound on records returned by one queryEvents call; rows skipped by isStillValid do not
     * count toward it.
     */
    private static final int MAX_BATCH_SIZE = 100;
    private static final int MAX_DB_SIZE = 200 * 1024;
    /**
     * Retry count at or above which isStillValid rejects a row, so such rows are never returned
     * for upload.
     */
    private static final int MAX_RETRY_COUNT = 4;
    private static final int CLEANUP_INTERVAL = 300;

    /**
     * Opens the database and also serves as the lock object for every synchronized block in this
     * class.
     */
    private final EventDbHelper dbHelper;

    private static EventStore instance;
    private static final String unusedKey = null;
    private static final String logTag = null;


    /**
     * Private so instances come only through initialize; building one schedules an expiry sweep
     * through init.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        dbHelper = new EventDbHelper(context);
        init();
    }

    /**
     * Lets code outside the class reach the private insertEvent, which runs synchronously on the
     * caller's thread.
     */
    public static long insert(EventStore store, EventRecord record) {
        return store.insertEvent(record);
    }


    /**
     * Deletes every row of the table in one statement and logs any failure instead of throwing. It
     * takes no lock itself and is reached from inside queryEvents' lock.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(BaseSdk.decode(new byte[]{}, 154), null, null);
            Logger.debug(BaseSdk.decode(new byte[]{}, 93), BaseSdk.decode(new byte[]{}, 219));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any failure, so callers must check for it before using the batch.
     */
    public UploadBatch queryEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                // Row order comes from the order clause in the last argument, and the batch keeps
                // the first eligible rows in that order.
                cursor = dbHelper.getReadableDatabase().query(BaseSdk.decode(new byte[]{}, 162), null,
                        null, null, null, null, BaseSdk.decode(new byte[]{}, 197));
                ArrayList<EventRecord> eventList = new ArrayList<>();
                int typeIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 69));
                cursor.getColumnIndex(BaseSdk.decode(new byte[]{}, 139));
                cursor.getColumnIndex(BaseSdk.decode(new byte[]{}, 211));
                cursor.getColumnIndex(BaseSdk.decode(new byte[]{}, 152));
                int createdIndex = cursor.getColumnIndex(BaseSdk.decode(new byte[]{}, 241));
                int dataIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 127));
                int statusIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 75));
                int count = 0;
                long currentTime = System.currentTimeMillis();

                // Each row is checked with its status column passed to isStillValid as the retry
                // count. Rejected rows are skipped and not counted, so a batch can come from more
                // than 100 rows read.
                while (cursor.moveToNext()) {
                    int status = cursor.getInt(statusIndex);
                    long created = cursor.getLong(createdIndex);

                    if (isStillValid(currentTime, created, status)) {
                        int type = cursor.getInt(typeIndex);
                        String data = cursor.getString(dataIndex);

                        EventRecord record = new EventRecord();
                        record.setEventName(data);
                        record.setId(type);
                        record.setCreateTime(created);
                        record.setStatus(status);
                        eventList.add(record);
                        count++;

                        // Breaking here leaves the cursor on the accepted row, so isAfterLast
                        // below reports false and the batch is flagged as possibly having more
                        // rows.
                        if (count >= MAX_BATCH_SIZE) {
                            break;
                        }
                    }
                }

                // true unless the batch limit stopped the read before the end of the cursor
                boolean noMore = true;
                // With an empty list, noMore stays true. When the loop ran out of rows, moveToNext
                // has moved past the last one and isAfterLast is true.
                if (eventList.size() > 0) {
                    StringBuilder infoMsg = new StringBuilder(BaseSdk.decode(new byte[]{}, 190));
                    infoMsg.append(eventList.size());
                    Logger.debug(BaseSdk.decode(new byte[]{}, 56), infoMsg.toString());

                    if (!cursor.isAfterLast()) {
                        noMore = false;
                    } else {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 136));
                    }
                }
                return new UploadBatch(count, eventList, noMore);
            } catch (SQLiteBlobTooBigException e) {
                Logger.error(BaseSdk.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 156), e);
                clearAll();
                return null;
            } catch (Exception e) {
                Logger.debug(BaseSdk.decode(new byte[]{}, 149), "", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Runs the cleaner on the background handler rather than the calling thread, so construction
     * does not wait on database work.
     */
    public void init() {
        BackgroundHandler.post(new ExpiredDataCleaner(this));
    }

    /**
     * Runs under the same lock as inserts and reads, so a sweep never overlaps them.
     */
    public void deleteExpired() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String selection = StringDecoder2.decode(new byte[]{}, 28);
                // The one selection argument is the text "4", bound into the same selection that
                // the delete below reuses.
                String[] selectionArgs = {Long.toString(4L)};

                cursor = db.query(
                        StringDecoder2.decode(new byte[]{}, 170),
                        new String[]{},
                        selection,
                        selectionArgs,
                        null,
                        null,
                        BaseSdk.decode(new byte[]{}, 199));
                
                // The delete runs only when the query matched at least one row, which avoids a
                // write when nothing qualifies.
                if (cursor.getCount() != 0) {
                    int rowsDeleted = db.delete(StringDecoder2.decode(new byte[]{}, 71), selection, selectionArgs);
                    StringBuilder logMsg = new StringBuilder(StringDecoder2.decode(new byte[]{}, 20));
                    logMsg.append(rowsDeleted);
                    Logger.debug(BaseSdk.decode(new byte[]{}, 4), logMsg.toString());
                }

                // count() runs an extra query, so it is only called when debug logging is on.
                if (Logger.debugEnabled) {
                    StringBuilder debugMsg = new StringBuilder(BaseSdk.decode(new byte[]{}, 210));
                    debugMsg.append(count());
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 55), debugMsg.toString());
                }
            } catch (Exception e) {
                StringBuilder errorMsg = new StringBuilder(StringDecoder2.decode(new byte[]{}, 76));
                errorMsg.append(e);
                Logger.warn(StringDecoder2.decode(new byte[]{}, 35), errorMsg.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Not synchronized itself. The callers in this class call it while already holding the
     * dbHelper lock.
     */
    public long count() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(),
                StringDecoder2.decode(new byte[]{}, 31));
    }

    /**
     * Creates the schema with one statement in onCreate, which SQLiteOpenHelper calls only when
     * the database file does not yet exist.
     */
    public static class EventDbHelper extends SQLiteOpenHelper {
        private static final String DB_NAME_UNUSED = null;
        private static final int DB_VERSION = 1;
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_EXTRA = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_CREATED = null;
        public static final String COLUMN_SENT = null;

        public EventDbHelper(Context context) {
            // No cursor factory is given, so the default cursors are used. The version passed is
            // DB_VERSION, 1.
            super(context, StringDecoder2.decode(new byte[]{}, 166), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(BaseSdk.decode(new byte[]{}, 150));
        }

        /**
         * Raising DB_VERSION makes SQLiteOpenHelper call this on existing databases, and this body
         * leaves their schema as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Code that locks on the returned helper shares the lock used by this store's own methods.
     */
    public static EventDbHelper getDbHelper(EventStore store) {
        return store.dbHelper;
    }

    /**
     * Creates the store on first use from the application context held by AppContext.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            initialize(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Double-checked creation: the check inside the class lock stops two threads that both saw
     * null from building two stores, each scheduling its own sweep.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /**
     * Returns at once. The row is written later on the background thread.
     */
    public void submitInsert(EventPayload data) {
        try {
            // A Throwable from posting is logged and not rethrown, so callers are never told the
            // event was dropped.
            BackgroundHandler.post(new EventInsertTask(this, data));
        } catch (Throwable t) {
            StringBuilder errorMsg = new StringBuilder(StringDecoder2.decode(new byte[]{}, 193));
            errorMsg.append(t.getMessage());
            Logger.debug(StringDecoder2.decode(new byte[]{}, 169), errorMsg.toString());
        }
    }

    /**
     * Returns the new row id, or -1 when the record is invalid, the insert fails or anything is
     * thrown.
     */
    private long insertEvent(EventRecord record) {
        synchronized (dbHelper) {
            try {
                // Invalid records are rejected before the database is opened, so they never reach
                // the table.
                if (!record.isValid()) {
                    StringBuilder invalidMsg = new StringBuilder(BaseSdk.decode(new byte[]{}, 192));
                    invalidMsg.append(record.getExtra());
                    Logger.info(StringDecoder2.decode(new byte[]{}, 60), invalidMsg.toString());
                    return -1L;
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder2.decode(new byte[]{}, 215), record.getContent());
                values.put(BaseSdk.decode(new byte[]{}, 254), record.getAppId());
                values.put(BaseSdk.decode(new byte[]{}, 186), record.getExtra());
                values.put(StringDecoder2.decode(new byte[]{}, 31), Long.valueOf(record.getTimestamp()));
                values.put(BaseSdk.decode(new byte[]{}, 41), record.getEventName());

                // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be
                // written, and that value is passed back as is.
                long rowId = db.insert(BaseSdk.decode(new byte[]{}, 58), null, values);
                StringBuilder infoMsg = new StringBuilder(StringDecoder2.decode(new byte[]{}, 106));
                infoMsg.append(rowId);
                Logger.debug(StringDecoder2.decode(new byte[]{}, 114), infoMsg.toString());

                if (Logger.debugEnabled) {
                    StringBuilder countMsg = new StringBuilder(StringDecoder2.decode(new byte[]{}, 69));
                    countMsg.append(count());
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 94), countMsg.toString());
                }
                return rowId;
            } catch (Throwable t) {
                StringBuilder errorMsg = new StringBuilder(StringDecoder2.decode(new byte[]{}, 62));
                errorMsg.append(t.getMessage());
                Logger.debug(BaseSdk.decode(new byte[]{}, 163), errorMsg.toString());
                return -1L;
            }
        }
    }

    /**
     * Returns the number of rows deleted, and 0 for a null or empty list or on any exception, so a
     * failure looks the same as no match.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Only an initial capacity guess sized from the first id; for ids [12, 345, 6] it
                // is 16 + 3 × (2 + 1) = 25, and the builder grows as needed.
                StringBuilder idList = new StringBuilder(16 + ids.size() * (Long.toString(ids.get(0)).length() + 1));
                idList.append(BaseSdk.decode(new byte[]{}, 247));
                idList.append(StringDecoder2.decode(new byte[]{}, 65));
                idList.append(ids.get(0));

                // The first id is appended before the loop, so a separator goes only between ids.
                // Ids are Integers, so the inlined text holds only digits and minus signs.
                for (int i = 1, n = ids.size(); i < n; i++) {
                    idList.append(StringDecoder2.decode(new byte[]{}, 165));
                    idList.append(ids.get(i));
                }
                idList.append(BaseSdk.decode(new byte[]{}, 12));
                // The ids are written into the clause text itself, so no selection arguments are
                // passed.
                int rowsDeleted = db.delete(StringDecoder2.decode(new byte[]{}, 98), idList.toString(), null);
                StringBuilder deleteMsg = new StringBuilder(BaseSdk.decode(new byte[]{}, 217));
                deleteMsg.append(rowsDeleted);
                Logger.debug(StringDecoder2.decode(new byte[]{}, 66), deleteMsg.toString());

                if (Logger.debugEnabled) {
                    StringBuilder countMsg = new StringBuilder(StringDecoder2.decode(new byte[]{}, 195));
                    countMsg.append(count());
                    Logger.debug(BaseSdk.decode(new byte[]{}, 175), countMsg.toString());
                }
                return rowsDeleted;
            } catch (Exception e) {
                StringBuilder errorMsg = new StringBuilder(BaseSdk.decode(new byte[]{}, 211));
                errorMsg.append(e);
                Logger.error(BaseSdk.decode(new byte[]{}, 189), errorMsg.toString());
                return 0;
            }
        }
    }

    /**
     * Runs one formatted statement per id inside a single transaction, so the updates are kept
     * together or rolled back together. Nothing is thrown to the caller.
     */
    public void markAsSent(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                // A null or empty list returns before the database is opened or a transaction
                // begun.
                if (ids == null || ids.size() <= 0) {
                    return;
                }
                BaseSdk.decode(new byte[]{}, 56);

                SQLiteDatabase db = null;
                boolean failed = false;
                try {
                    try {
                        db = dbHelper.getWritableDatabase();
                        db.beginTransaction();
                        for (Integer id : ids) {
                            int value = id;
                            db.execSQL(String.format(BaseSdk.decode(new byte[]{}, 53),
                                    StringDecoder2.decode(new byte[]{}, 28),
                                    BaseSdk.decode(new byte[]{}, 9),
                                    BaseSdk.decode(new byte[]{}, 180),
                                    StringDecoder2.decode(new byte[]{}, 89),
                                    Integer.valueOf(value)));
                        }
                        // Reached only after every statement ran. If any statement throws, this is
                        // skipped and endTransaction below rolls the whole set back.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        StringBuilder errorMsg = new StringBuilder(StringDecoder2.decode(new byte[]{}, 12));
                        errorMsg.append(e.getMessage());
                        Logger.error(BaseSdk.decode(new byte[]{}, 38), errorMsg.toString());
                        failed = true;
                    }
                } catch (Throwable t) {
                    // release the transaction before passing the failure on
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            StringBuilder closeError = new StringBuilder(StringDecoder2.decode(new byte[]{}, 185));
                            closeError.append(e.getMessage());
                            Logger.error(StringDecoder2.decode(new byte[]{}, 202), closeError.toString());
                        }
                    }
                    // The rethrown Throwable is caught by the outermost handler and logged there.
                    throw t;
                }
                // Ends the transaction, committing it only if setTransactionSuccessful ran, then
                // closes the database.
                if (db != null) {
                    try {
                        db.endTransaction();
                        db.close();
                    } catch (Exception e) {
                        // The failed flag records whether the updates themselves threw, and it
                        // picks which message reports the close error.
                        if (failed) {
                            StringBuilder closeError = new StringBuilder(StringDecoder2.decode(new byte[]{}, 99));
                            closeError.append(e.getMessage());
                            Logger.error(StringDecoder2.decode(new byte[]{}, 140), closeError.toString());
                        } else {
                            StringBuilder closeError = new StringBuilder(BaseSdk.decode(new byte[]{}, 242));
                            closeError.append(e.getMessage());
                            Logger.error(BaseSdk.decode(new byte[]{71, 110, 52, 122, 88, 68, 74, 98, 76, 48, 65, 121, 102,
                                    120, 53, 119, 69, 88, 89, 84, 89, 81, 61, 61, 10}, 91), closeError.toString());
                        }
                    }
                }
            } catch (Throwable t) {
                StringBuilder updateError = new StringBuilder(StringDecoder2.decode(new byte[]{}, 80));
                updateError.append(t.getMessage());
                Logger.debug(BaseSdk.decode(new byte[]{}, 251), updateError.toString());
            }
        }
    }

    /**
     * Row eligibility for upload: for example, retryCount 0 returns true, 4 returns false, and 2
     * waits ReportSwitch.getRetryInterval(1).
     */
    public boolean isStillValid(long currentTime, long createTime, int retryCount) {
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount >= MAX_RETRY_COUNT) {
            return false;
        }
        
        // a retried event waits at least the interval configured for its previous attempt
        int retryInterval = ReportSwitch.getRetryInterval(retryCount - 1);
        // Taking the absolute value makes a createTime in the future wait the same as one in the
        // past. The interval is compared directly with the millisecond difference, so a row
        // created 60000 ms ago passes an interval of 30000.
        long timeDiff = Math.abs(currentTime - createTime);
        return timeDiff >= retryInterval;
    }
}
