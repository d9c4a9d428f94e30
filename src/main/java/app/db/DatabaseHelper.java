/*
 * SQLiteOpenHelper whose file name and version are chosen by the caller. It creates one table
 * whose rows are numbered automatically.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The stats cache database: one table of cached records, each an id, its kind and its JSON text. */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS keeps creation harmless if the table is already there. The stat column
        // holds the record's kind and the cache column holds its JSON text.
        db.execSQL("CREATE TABLE IF NOT EXISTS stats_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT, stat TEXT, cache TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
