/*
 * Runs query, insert, update and delete on the subclass's table through the shared DatabaseHelper
 * and ties them to content change notices. Cursors from query are registered on the subclass's
 * URI, while writes notify the URI the caller passes in.
 */
package com.melnodex.passenger.providers;

import android.content.ContentUris;
import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * One table of {@link DHFProvider}: rows are read and written with the caller's selection and
 * arguments; every change is announced on the table's URI.
 */
public abstract class TableHandler {
    protected final Context context;
    protected final DatabaseHelper dbHelper;

    protected TableHandler(Context context, DatabaseHelper dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
    }

    protected abstract String getTable();

    protected abstract Uri getUri();

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having; selection, arguments and sort order go to SQLite as the caller
        // gives them.
        Cursor c = dbHelper.getReadableDatabase().query(getTable(), projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(context.getContentResolver(), getUri());
        return c;
    }

    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(getTable(), null, values);
        // SQLiteDatabase.insert returns -1 on failure; this turns that into an exception instead
        // of a row id.
        if (id < 0) {
            throw new IllegalStateException("not inserted into " + getTable());
        }
        context.getContentResolver().notifyChange(uri, null);
        // The new row's URI is the caller's URI with the row id appended as the last path segment,
        // e.g. 5 for row 5.
        return ContentUris.withAppendedId(uri, id);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = dbHelper.getWritableDatabase().update(getTable(), values, selection, selectionArgs);
        // Notifies even when no row changed.
        context.getContentResolver().notifyChange(uri, null);
        return n;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = dbHelper.getWritableDatabase().delete(getTable(), selection, selectionArgs);
        // As in update, the notice goes out even when n is 0.
        context.getContentResolver().notifyChange(uri, null);
        return n;
    }
}
