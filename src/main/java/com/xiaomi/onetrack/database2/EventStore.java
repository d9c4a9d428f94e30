/*
 * Stores events in a SQLite table as encrypted blobs and reads them back in ordered batches. A
 * lazily created singleton owns one DatabaseHelper. addEvent posts a task to a handler thread,
 * which reaches writeEvent; queryBatch gathers rows until a priority or size limit is hit;
 * deleteRecords removes rows by id. Inserts and deletes lock on the shared helper. Each successful
 * insert disables ReportSwitch, and a delete enables it again only when the table is left empty.
 * Payloads pass through AesHelper with a key digested from SecretSource.getSecret(), so encrypt
 * and decrypt must see the same secret.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.core.content.ContextCompat;

import com.xiaomi.onetrack.cloud.ReportSwitch;
import com.xiaomi.onetrack.config.AesHelper;
import com.xiaomi.onetrack.config.DigestUtils;
import com.xiaomi.onetrack.config.SecretSource;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PreferenceUtil;

import stringguard.runtime.internal.text.decode.StringDecoder;
import stringguard.runtime.internal.text.decode.StringDecoder2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {
    private static final boolean VERBOSE = false;
    private static final int MAX_EVENT_SIZE = 204800;
    private static final int MAX_BATCH_SIZE = 307200;
    private static final int MAX_RECORDS = 300;
    private static final int KEEP_DAYS = 7;
    /**
     * Set once inside init under the class lock; getInstance calls init itself when nothing has
     * set it yet.
     */
    private static EventStore INSTANCE;
    /**
     * One receiver shared by the process, registered only on the call to init that creates the
     * instance.
     */
    private static BroadcastReceiver RECEIVER = new EventReceiver();
    private static final String TAG = StringDecoder.decode(new byte[]{}, 65);
    private static final String EVENT_TABLE = StringDecoder.decode(new byte[]{}, 4);
    private DatabaseHelper dbHelper;

    /**
     * The helper opens the database lazily on the first getReadableDatabase or getWritableDatabase
     * call. Cleanup is only queued here and runs later on the handler thread.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        cleanOldRecords();
    }

    /**
     * Static accessor to the same helper object that writeEvent and deleteRecords lock on.
     */
    public static DatabaseHelper getHelper(EventStore store) {
        return store.dbHelper;
    }

    /**
     * RECEIVER_NOT_EXPORTED keeps other apps from delivering these two actions to the receiver.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 41));
        filter.addAction(StringDecoder.decode(new byte[]{}, 18));
        ContextCompat.registerReceiver(context, RECEIVER, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * A null where clause deletes every row. Errors are only printed, so the caller carries on
     * either way.
     */
    private void clearAll() {
        try {
            dbHelper.getWritableDatabase().delete(StringDecoder.decode(new byte[]{}, 26), (String) null, (String[]) null);
            Logger.debug(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 186));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows with a COUNT query on the readable database, without loading any of them.
     */
    public long getCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), StringDecoder.decode(new byte[]{}, 112));
    }

    /**
     * Lets code outside the class reach the private writeEvent.
     */
    public static void write(EventStore store, EventPayload event) {
        store.writeEvent(event);
    }

    public static EventStore getInstance() {
        if (INSTANCE == null) {
            init(AppContext.getAppContext());
        }
        return INSTANCE;
    }

    /**
     * Holding the helper lock keeps an insert from interleaving with deleteRecords. Invalid events
     * are logged and dropped without touching the database.
     */
    private void writeEvent(EventPayload event) {
        synchronized (dbHelper) {
            if (!event.isValid()) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 89) + event.getEventName());
                return;
            }
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder2.decode(new byte[]{}, 117), event.getAppKey());
            contentValues.put(StringDecoder2.decode(new byte[]{}, 173), event.getPackageName());
            contentValues.put(StringDecoder2.decode(new byte[]{}, 98), event.getEventName());
            contentValues.put(StringDecoder2.decode(new byte[]{}, 80), Integer.valueOf(event.getEventType()));
            // The timestamp records when the row is stored, not when the event happened.
            contentValues.put(StringDecoder2.decode(new byte[]{}, 245), Long.valueOf(System.currentTimeMillis()));
            byte[] data = encrypt(event.getExtra().toString());
            // The limit applies to the encrypted bytes: 204800 = 200 × 1024. A larger payload is
            // logged and refused, not truncated.
            if (data.length > 204800) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 250));
                return;
            }
            contentValues.put(StringDecoder2.decode(new byte[]{}, 109), data);
            // insert returns the new row id, or -1 on failure, so nothing below runs for a failed
            // write.
            long insert = writableDatabase.insert(StringDecoder.decode(new byte[]{}, 55), (String) null, contentValues);
            Logger.debug(StringDecoder.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 129) + insert);
            if (insert != -1) {
                // The extra count query runs only when debug logging is on.
                if (Logger.debugEnabled) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 209) + getCount());
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (StringDecoder2.decode(new byte[]{}, 255).equals(event.getEventName())) {
                    PreferenceUtil.putLastEventTime(currentTimeMillis);
                }
                // Disabled after every stored event; only deleteRecords turns it back on, and only
                // once the table is empty.
                ReportSwitch.setEnabled(false);
            }
        }
    }

    /**
     * The receiver is registered with the context passed here, while the constructor builds the
     * helper from AppContext.getContext().
     */
    public static void init(Context context) {
        if (INSTANCE == null) {
            synchronized (EventStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventStore();
                    registerReceiver(context);
                }
            }
        }
    }

    /**
     * Returns as soon as the task is posted, so the row may not exist yet when the caller
     * continues. The method lock only orders the posting.
     */
    public synchronized void addEvent(EventPayload event) {
        HandlerThreadExecutor.post(new EventWriteTask(this, event));
    }

    /**
     * Returns null when no row is collected or on any error. Otherwise the ids in the batch are
     * meant to be passed to deleteRecords once the batch is handled.
     */
    public RecordBatch queryBatch(int maxPriority) {
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getReadableDatabase().query(StringDecoder2.decode(new byte[]{}, 188), (String[]) null, (String) null, (String[]) null, (String) null, (String) null, StringDecoder.decode(new byte[]{}, 144));
            int idIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 155));
            int nameIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 239));
            cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 129));
            cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 249));
            int priorityIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 224));
            int dataIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 120));
            int timeIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 93));
            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            ArrayList<Long> unreadable = new ArrayList<>();
            boolean first = true;
            int count = 0;
            int totalLength = 0;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                cursor.getLong(timeIndex);
                cursor.getString(nameIndex);
                byte[] blob = cursor.getBlob(dataIndex);
                String json;
                try {
                    json = new JSONObject(decrypt(blob)).toString();
                } catch (Exception e) {
                    // a row that cannot be read is dropped, so that it does not hold back the rows after it
                    unreadable.add(Long.valueOf(id));
                    continue;
                }
                // Only the first readable row is checked against maxPriority. If it is above the
                // limit, the loop ends with nothing collected and the method returns null; later
                // rows are never compared.
                if (first) {
                    int priority = cursor.getInt(priorityIndex);
                    if (priority > maxPriority) {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 159) + maxPriority + StringDecoder.decode(new byte[]{}, 216) + priority);
                        break;
                    }
                    first = false;
                }
                JSONObject object = new JSONObject(json);
                try {
                    events.put(object);
                    ids.add(Long.valueOf(id));
                    count++;
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 127), e);
                }
                // Counts JSON characters, not bytes, and the row that crosses the limit is still
                // kept. For example, 300000 characters plus a 10000-character row gives 310000 ≥
                // 307200 (300 × 1024); that row is included and the loop stops.
                totalLength += json.length();
                if (totalLength >= 307200) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 68) + totalLength);
                    break;
                }
            }
            // Unreadable rows are deleted even when the batch ends up empty, so they are not
            // decrypted again on the next call.
            if (unreadable.size() > 0) {
                Logger.warn(TAG, "unreadable rows dropped: " + deleteRecords(unreadable));
            }
            if (ids.size() > 0) {
                boolean more;
                // If every row was consumed, more is true. Otherwise it compares the priority of
                // the row the cursor stands on with maxPriority; after a size break, that is the
                // last row added.
                if (cursor.isAfterLast()) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 167));
                    more = true;
                } else {
                    more = cursor.getInt(priorityIndex) > maxPriority;
                }
                // ids travel with the batch so the same rows can be deleted after upload.
                RecordBatch recordBatch = new RecordBatch(events, count, ids, more);
                if (cursor != null) {
                    cursor.close();
                }
                return recordBatch;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (SQLiteBlobTooBigException e2) {
            Logger.error(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 29), e2);
            clearAll();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Exception e3) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 239), "", e3);
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Only posts the task; the caller does not wait for old rows to be removed.
     */
    public void cleanOldRecords() {
        HandlerThreadExecutor.post(new OldRecordCleanTask(this));
    }

    /**
     * Returns the number of rows deleted, or 0 for null or empty input or on error. The builder's
     * initial size is (digits of the first id + 1) × count + 16; for ids [12, 345] that is (2 + 1)
     * × 2 + 16 = 22, and the builder grows if the ids are longer.
     */
    public int deleteRecords(ArrayList<Long> ids) {
        synchronized (this.dbHelper) {
            if (ids != null) {
                if (ids.size() != 0) {
                    try {
                        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                        StringBuilder sb = new StringBuilder((Long.toString(ids.get(0).longValue()).length() + 1) * ids.size() + 16);
                        sb.append(StringDecoder2.decode(new byte[]{}, 229));
                        sb.append(StringDecoder2.decode(new byte[]{}, 99));
                        sb.append(ids.get(0));
                        int size = ids.size();
                        // The first id is appended before the loop so that each later id is
                        // preceded by exactly one separator.
                        for (int index = 1; index < size; index++) {
                            sb.append(StringDecoder2.decode(new byte[]{}, 62));
                            sb.append(ids.get(index));
                        }
                        sb.append(StringDecoder2.decode(new byte[]{}, 40));
                        int delete = writableDatabase.delete(StringDecoder.decode(new byte[]{}, 164), sb.toString(), (String[]) null);
                        Logger.debug(StringDecoder.decode(new byte[]{84, 84, 116, 101, 77, 69, 81, 74, 97, 65, 90, 110, 65, 71, 85, 88, 10}, 8), StringDecoder.decode(new byte[]{}, 79) + delete);
                        // Counts through the singleton; ReportSwitch is enabled only when no rows
                        // remain after the delete.
                        long count = getInstance().getCount();
                        ReportSwitch.setEnabled(count == 0);
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 206) + count);
                        return delete;
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 204) + e);
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Uses the platform default charset for the text bytes and digests the secret again on every
     * call.
     */
    public static byte[] encrypt(String str) {
        return AesHelper.encrypt(str.getBytes(), DigestUtils.digest(SecretSource.getSecret(), true).getBytes());
    }

    /**
     * Must be fed bytes from encrypt made with the same secret. Failures propagate to the caller,
     * and queryBatch drops such rows as unreadable.
     */
    public static String decrypt(byte[] bArr) {
        return new String(AesHelper.decrypt(bArr, DigestUtils.digest(SecretSource.getSecret(), true).getBytes()));
    }

    /**
     * Database name and schema come from the strings passed at construction and in onCreate. The
     * version is fixed at 1 and onUpgrade does nothing, so a version change would leave the
     * existing table as it is.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String TABLE_NAME = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_PACKAGE_NAME = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;
        public static final String DATABASE_NAME = null;
        private static final int DATABASE_VERSION = 1;
        private static final String CREATE_TABLE_SQL = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder.decode(new byte[]{}, 243), null, 1);
        }

        /**
         * Runs once, when the database file is first created.
         */
        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(StringDecoder.decode(new byte[]{}, 211));
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
