/*
 * SQLite open helper for a database whose name and table schema come from decoded strings.
 * onCreate runs one create statement when the database file is first created, and upgrades do
 * nothing.
 */
package com.xiaomi.onetrack.cloud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import strings.decoder.runtime.core.impl.StringDecoder;
import strings.decoder.runtime.core.impl.StringDecoder2;

public class EventDatabaseHelper extends SQLiteOpenHelper {

    public static final String columnNameA = null;

    public static final String columnNameB = null;

    public static final String columnNameC = null;

    public static final String columnNameD = null;

    public static final String columnNameE = null;

    public static final String columnNameF = null;

    public static final String columnNameG = null;

    public static final String columnNameH = null;

    private static final String DB_TAG = null;

    /**
     * Held at 1, so onUpgrade is not called while this value stays the same. Raising it would call
     * the empty onUpgrade and leave the existing schema untouched.
     */
    private static final int DB_VERSION = 1;

    public EventDatabaseHelper(Context context) {
        super(context, StringDecoder2.decode(new byte[]{}, 167), null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The whole table definition is one decoded statement executed once, so any schema change
        // has to go into that string.
        String createTableSql = StringDecoder.decode(new byte[]{}, 41);
        db.execSQL(createTableSql);
        Log.d(StringDecoder.decode(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 65));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
