/*
 * Opens dhf_provider.db at version 1 and creates the user info and common address tables under the
 * names the two table classes define.
 */
package com.melnodex.passenger.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind {@link DHFProvider}: the signed-in passenger's info and common addresses.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String NAME = "dhf_provider.db";
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade rerun this without failing on tables that already exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + UserInfoTable.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " user_id TEXT, user_phone TEXT, user_name TEXT, user_token TEXT, user_image TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CommonAddressTable.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " user_phone TEXT, addr_type INTEGER, addr TEXT, poi_addr TEXT, lat REAL, lng REAL, city_id INTEGER, city_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing tables keep their columns and rows; only missing tables get created.
        onCreate(db);
    }
}
