/*
 * Opens the SQLite file "dhf_suggest_address.db" at schema version 1 for the suggested-address
 * provider, which builds this helper and takes its database handles from it.
 */
package com.melnodex.global.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SuggestAddressDbHelper extends SQLiteOpenHelper {

    final SuggestAddressProvider provider;

    SuggestAddressDbHelper(SuggestAddressProvider suggestAddressProvider, Context context) {
        super(context, "dhf_suggest_address.db", null, 1);
        provider = suggestAddressProvider;
    }

    /**
     * Runs only when the file is first created; _id INTEGER PRIMARY KEY aliases the SQLite rowid,
     * and rows lacking wordname or address fail the NOT NULL constraints.
     */
    @Override
    public final void onCreate(SQLiteDatabase sqldb) {
        sqldb.execSQL("CREATE TABLE tb_suggestaddress " +
                "(_id INTEGER PRIMARY KEY,"+
                "wordname TEXT not null," +
                "address TEXT not null," +
                "latitude REAL," +
                "longitude REAL," +
                "weight INTEGER default 0);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqldb, int oldVersion, int newVersion) {
    }
}
