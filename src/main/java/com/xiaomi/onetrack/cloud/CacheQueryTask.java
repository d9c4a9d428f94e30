/*
 * Looks up one cached row by key and turns it into a CacheRecord. The call goes through call,
 * which delegates to queryRecord. queryRecord queries the table behind ConfigManager's database
 * helper, reads only the first matching row and always closes the cursor before leaving. It
 * returns null when no row matches or when any Exception occurs. Other Throwables are rethrown
 * after the cursor is closed.
 */
package com.xiaomi.onetrack.cloud;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decoding.support.StringDecoder;
import obfuscation.strings.runtime.decoding.support.StringDecoder2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class CacheQueryTask implements Callable {

    public final ConfigManager dbHelper;
    public final String key;

    /**
     * Both values are kept as given; key is only used later as the query's selection argument.
     */
    public CacheQueryTask(ConfigManager dbHelper, String key) {
        this.dbHelper = dbHelper;
        this.key = key;
    }

    @Override
    public Object call() throws Exception {
        return queryRecord();
    }


    public CacheRecord queryRecord() throws Exception {
        Cursor cursor = null;
        CacheRecord cacheRecord = null;

        try {
            String selection = StringDecoder2.decode(new byte[]{}, 24);
            // The key is bound through the selection-argument array rather than written into the
            // selection text, so its content never changes the query's shape.
            cursor = ConfigManager.getDbHelper(dbHelper).getWritableDatabase().query(StringDecoder.decode(new byte[]{}, 189), null, selection, new String[]{key}, null, null, null);

            int keyIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 16));
            int extraIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 4));
            int valueIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 23));
            int timeIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 163));

            // Only one moveToNext is done, so extra rows that match are ignored; with no match
            // cacheRecord stays null and null is returned.
            if (cursor.moveToNext()) {
                cacheRecord = new CacheRecord();
                cacheRecord.key = cursor.getString(keyIndex);
                String extraStr = cursor.getString(extraIndex);
                // An empty or null extras column leaves extras null, and length is still computed
                // from that null.
                if (!TextUtils.isEmpty(extraStr)) {
                    cacheRecord.extras = new JSONObject(extraStr);

                }
                // length comes from ConfigManager.parsePercent applied to the parsed extras, not
                // from a column.
                cacheRecord.length = ConfigManager.parsePercent(cacheRecord.extras);
                cacheRecord.value = cursor.getString(valueIndex);
                cacheRecord.timestamp = cursor.getLong(timeIndex);
            }
        } catch (Exception ex) {
            // Any failure (bad JSON, query or column errors) is logged and reported as null, the
            // same result callers get for a missing row.
            Logger.log(StringDecoder2.decode(new byte[]{}, 254), ex.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 100));
                }
            }
            return null;
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 136));
                }
            }
            throw t;
        }
        // On the normal path the cursor is closed here, after the record is fully built.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                // a found row and an empty result report a failed close differently
                if (cacheRecord != null) {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 44));
                } else {
                    Logger.log(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 32));
                }
            }
        }
        return cacheRecord;
    }
}
