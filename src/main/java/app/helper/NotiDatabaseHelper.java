/*
 * Keeps a plain SQLite file with one table of package names.
 */
package app.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds table Apps: a package stored there is never spoken.
 */
public class NotiDatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase database;

    public NotiDatabaseHelper(Context context) {
        // Schema version 1. Raising it calls onUpgrade, which changes nothing.
        super(context, "noti_apps.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Package is the primary key, so each package is stored at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS Apps (Package TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
