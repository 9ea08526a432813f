/*
 * Exposes the tb_suggestaddress table as a content provider. URI_MATCHER sorts incoming URIs into
 * code 1 for the whole table and code 2 for a single row addressed by numeric id, and every
 * operation rejects other URIs with IllegalArgumentException. onCreate only builds the database
 * helper, and each call then takes a database handle from it. Writes notify the content resolver,
 * so cursors registered through query's notification URI can reload.
 */
package com.melnodex.global.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class SuggestAddressProvider extends ContentProvider {

    private static final String TAG = SuggestAddressProvider.class.getSimpleName();

    public static final Uri CONTENT_URI = Uri.parse("content://com.melnodex.globe.providers/tb_suggestaddress");
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The # wildcard matches only numeric segments, so a code 2 match guarantees the last path
        // segment parses as a long id.
        URI_MATCHER.addURI("com.melnodex.globe.providers", "tb_suggestaddress", 1);
        URI_MATCHER.addURI("com.melnodex.globe.providers", "tb_suggestaddress/#", 2);
    }

    /**
     * Set in onCreate; every operation depends on it.
     */
    private SuggestAddressDbHelper dbHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = db.delete("tb_suggestaddress", selection, selectionArgs);
                break;
            case 2: {
                // For a row URI ending in /5 with selection "weight < ?", the clause becomes "(_id
                // = 5) AND (weight < ?)", and selectionArgs bind only the caller's placeholders.
                String where = "_id = " + ContentUris.parseId(uri);
                if(!TextUtils.isEmpty(where)) {
                    where = TextUtils.isEmpty(selection) ? where : "(" + where + ") AND (" + selection  + ")";
                }
                count = db.delete("tb_suggestaddress", where, selectionArgs);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        // Notifies observers even when no row was deleted, unlike update.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Code 1 reports a directory MIME type and code 2 a single-item type, following the Android
     * cursor MIME conventions.
     */
    @Override
    public String getType(Uri uri) {
        String type;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                type = "vnd.android.cursor.dir/vnd.passenger.suggestaddress";
                break;
            case 2:
                type = "vnd.android.cursor.item/vnd.passenger.suggestaddress";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(URI_MATCHER.match(uri) == 1) {
            Uri rowUri = null;
            try {
                // The nullColumnHack "_id" lets an empty ContentValues still insert a row;
                // SQLiteDatabase.insert returns -1 on failure.
                long rowId = db.insert("tb_suggestaddress", "_id", values);
                // Only a positive row id produces a URI. A failed insert, whether it returns -1 or
                // throws a caught exception, falls through to the IllegalArgumentException below,
                // so callers see insert failures as that exception.
                if(rowId > 0) {
                    rowUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                    return rowUri;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            throw new IllegalArgumentException("Unknown URI" + uri);

        } else {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the database lazily on the first get*Database call, so
        // this does no disk work.
        dbHelper = new SuggestAddressDbHelper(this, getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                cursor = db.query("tb_suggestaddress",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case 2:{
                // Code 2 guarantees segment 1 is the numeric id, giving "_id=7 AND (selection)"
                // when a selection is present.
                String rowId  = uri.getPathSegments().get(1);
                String where = "_id=" + rowId;
                where += (!TextUtils.isEmpty(selection)?(" AND (" + selection + ")"):"");

                cursor = db.query("tb_suggestaddress", projection, where,
                        selectionArgs,null,null,sortOrder);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        // Registers the requested URI so later notifyChange calls can tell this cursor to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Code 1 applies the selection to the whole table, code 2 limits it to the addressed row,
        // and unknown URIs throw. Observers are notified only when at least one row changed.
        int count;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = db.update("tb_suggestaddress", values, selection, selectionArgs);
                break;
            case 2: {
                // The row id goes in as the first parameter, ahead of the caller's selectionArgs.
                String where = TextUtils.isEmpty(selection) ? "_id = ?" : "(_id = ?) AND (" + selection  + ")";
                // For a URI ending in /7 with selectionArgs {"a"}, this yields {"7", "a"}; with
                // null selectionArgs it yields just {"7"}.
                String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
                args[0] = String.valueOf(ContentUris.parseId(uri));
                if (selectionArgs != null) {
                    System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
                }
                count = db.update("tb_suggestaddress", values, where, args);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        if(count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
