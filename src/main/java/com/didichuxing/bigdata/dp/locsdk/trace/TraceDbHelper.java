/*
 * Creates and versions the SQLite table TraceData, which holds an autoincrement id, a time and a
 * required info text per row. Raising the version drops the table and recreates it, so stored
 * traces are lost on upgrade.
 */
package com.didichuxing.bigdata.dp.locsdk.trace;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TraceDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "";
    private static final int DATABASE_VERSION = 4;

    public TraceDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table TraceData"
                + "( " + "id integer primary key autoincrement, "
                + "time long, "
                + "info text not null" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TraceDbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + "" + newVersion
                        + ", which will destroy all old data");
        // The drop must come first because onCreate's create table has no IF NOT EXISTS.
        db.execSQL("DROP TABLE IF EXISTS TraceData");
        onCreate(db);
    }
}
