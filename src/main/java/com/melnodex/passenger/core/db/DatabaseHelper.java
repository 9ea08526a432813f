/*
 * Opens the passenger's SQLite database through ORMLite with two tables: activity entries and the
 * request-log rows that RequestHelper writes for upload.
 */
package com.melnodex.passenger.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.melnodex.passenger.model.data.ActivityList;
import com.melnodex.passenger.model.data.UpLoadData;

import java.sql.SQLException;

/**
 * The DHF line's own database: the activities seen and the request log waiting for upload.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String NAME = "dhf_passenger.db";
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        // VERSION is passed to the open helper; raising it makes the helper call onUpgrade on
        // databases already created.
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
        try {
            TableUtils.createTableIfNotExists(cs, ActivityList.MyAcivityInfo.class);
            TableUtils.createTableIfNotExists(cs, UpLoadData.class);
        } catch (SQLException e) {
            // The ORMLite SQLException is checked but onCreate cannot declare it, so it is
            // rethrown unchecked and database opening fails.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
        // Upgrades rerun the create step, which only adds missing tables; existing tables keep
        // their old columns.
        onCreate(db, cs);
    }
}
