/*
 * Exposes the three tables of the local SQLite database built by CarDatabaseHelper as a content
 * provider, so the DAO classes reach them only through ContentResolver calls on URIs of the form
 * authority/table. Each data method maps the URI to a table name with uriToTable, runs the
 * matching SQLiteDatabase call on dbHelper, and catches exceptions, printing them and returning
 * null or -1 instead of throwing. onCreate must run before the other methods, since it builds the
 * helper they all use. bulkInsert hands its rows to batchInsert, which wraps them in one
 * transaction and inserts each through insertRow.
 */
package com.melnodex.passenger.bussiness.order.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class CarContentProvider extends ContentProvider {
    private static final String TAG = "CarContentProvider";

    public static final String AUTHORITY = "com.didi.ycar.contentprovider";

    /**
     * Maps each table path under AUTHORITY to one of the codes below; a URI with any other path
     * gets NO_MATCH, which uriToTable turns into an empty table name.
     */
    public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int FLIGHT_NUMBER_CODE = 1;

    private static final int FLIGHT_CITY_CODE = 2;

    private static final int PASSENGER_CODE = 3;

   static {
        URI_MATCHER.addURI(AUTHORITY, FlightNumberDao.TABLE_NAME, FLIGHT_NUMBER_CODE);
        URI_MATCHER.addURI(AUTHORITY, FlightCityDao.TABLE_NAME, FLIGHT_CITY_CODE);
        URI_MATCHER.addURI(AUTHORITY, PassengerDao.TABLE_NAME, PASSENGER_CODE);
    }

    private String uriToTable(Uri uri) {
        String tableName = null;
        if (uri == null) {
            return tableName;
        }
        switch (URI_MATCHER.match(uri)) {
            case FLIGHT_NUMBER_CODE:
                tableName = FlightNumberDao.TABLE_NAME;
                break;
            case FLIGHT_CITY_CODE:
                tableName = FlightCityDao.TABLE_NAME;
                break;
            case PASSENGER_CODE:
                tableName = PassengerDao.TABLE_NAME;
                break;
            default:
                tableName = "";
                break;
        }
        return tableName;
    }

    /**
     * database helper
     */
    private CarDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens lazily, so the database file is created or upgraded on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        dbHelper = new CarDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        Cursor cursor = null;
        String tableName = uriToTable(uri);
        try {
            // The caller's selection, arguments and sort order pass straight to SQLite, with no
            // grouping. On any exception the method returns null, so callers must check the
            // cursor.
            cursor = dbHelper.getReadableDatabase().query(tableName, projection, selection,
                    selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        // not supported
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        Uri resultUri = null;
        String tableName = uriToTable(uri);

        try {
            long id = dbHelper.getWritableDatabase().insert(tableName, null, values);
            // SQLiteDatabase.insert returns the new row id, or -1 on error, so any non-negative id
            // counts as success; the caller gets back the same URI it passed in, not a
            // row-specific one.
            if (id >= 0) {
                resultUri = uri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultUri;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // -1 signals that the delete threw, which is distinct from 0, meaning no row matched;
        // update below uses the same convention.
        int result = -1;
        String tableName = uriToTable(uri);
        try {
            result = dbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        int result = -1;
        String tableName = uriToTable(uri);

        try {
            result = dbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public synchronized int bulkInsert(final Uri uri, final ContentValues[] values) {
        int result = -1;
        String tableName = uriToTable(uri);

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (values == null || tableName == null || db == null) {
                return result;
            }

            result = batchInsert(tableName, db, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inserts all non-null rows in one transaction so they are committed together. The return is
     * the array length, null entries included, e.g. three values with one null gives 3; an
     * SQLException from the transaction calls gives -1.
     */
    private int batchInsert(String tableName, SQLiteDatabase db, final ContentValues[] values) {
        Log.d("DIDIContentProvider", "Start to batch update data in the flash DB. table:" + tableName);
        int count = values.length;

        try {
            db.beginTransaction();
            try {
                for (int i = 0; i < count; i++) {
                    if (values[i] != null) {
                        insertRow(values[i], tableName, db);
                    }
                }
                // Marking success before endTransaction is what commits; if an exception leaves
                // the loop first, the finally block ends the transaction without the mark and it
                // rolls back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return count;
        } catch (SQLException e) {
            Log.e(TAG, "BulkUpdate fail! table: " + tableName, e);
            return -1;
        }
    }

    private long insertRow(final ContentValues values, final String tableName,
                           final SQLiteDatabase db) {
        Log.d(TAG, "Start to insert data to flash DB. table:" + tableName);

        long ret = -1;
        try {
            // An SQLException here is logged and turned into -1, so the loop in batchInsert goes
            // on with the next row instead of aborting the transaction.
            ret = db.insert(tableName, null, values);
        } catch (SQLException e) {
            Log.e(TAG, "Insert data to client fail!", e);
        }
        return ret;
    }

}
