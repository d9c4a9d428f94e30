/*
 * Runnable that deletes rows from a table in the store's database, binding the captured key as the
 * only where-clause argument. Any failure, including opening the writable database, is printed
 * rather than rethrown.
 */
package com.xiaomi.onetrack.cloud;

import android.database.sqlite.SQLiteDatabase;

import strings.decoder.runtime.core.impl.StringDecoder2;

public class SingleDeleteTask implements Runnable {

    public final String key;

    public final ConfigManager store;

    public SingleDeleteTask(ConfigManager store, String key) {
        this.store = store;
        this.key = key;

    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager.getDbHelper(store).getWritableDatabase();

            String whereClause = StringDecoder2.decode(new byte[]{}, 239);
            String[] whereArgs = new String[] {key};
            db.delete(StringDecoder2.decode(new byte[]{}, 188), whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
