/*
 * Exposes two app tables through a ContentProvider. A static UriMatcher maps the tb_user_info path
 * to code 1 and tb_commonaddress to code 2. Each CRUD method switches on that code and delegates
 * to the matching TableHandler; onCreate builds both handlers over one shared DatabaseHelper.
 * Delegate failures are printed and rethrown as runtime exceptions, and an unmatched URI ends in
 * IllegalArgumentException.
 */
package com.melnodex.passenger.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class DHFProvider extends ContentProvider {

	public static final Uri USER_INFO_URI = Uri
			.parse("content://com.melnodex.passenger.providers/tb_user_info");
    public static final Uri COMMONADDRESS_URI = Uri
			.parse("content://com.melnodex.passenger.providers/tb_commonaddress");
    
	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		URI_MATCHER.addURI("com.melnodex.passenger.providers",
				"tb_user_info", 1);
		URI_MATCHER.addURI("com.melnodex.passenger.providers",
				"tb_commonaddress", 2);
	}

	/**
	 * Assigned in onCreate, which the platform calls before any query, insert, update or delete
	 * reaches this provider.
	 */
	private DatabaseHelper dbHelper;
	private TableHandler userInfoTable;
    private TableHandler commonAddressTable;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		switch (URI_MATCHER.match(uri)) {
		case 1:
		    // Handler exceptions are logged and then rethrown to the caller, so only an
		    // unmatched URI reports "Unknown URI".
		    try {
                return userInfoTable.delete(uri, selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
                rethrow(e);
            }
		    break;
		case 2:
            try {
                return commonAddressTable.delete(uri, selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
                rethrow(e);
            }
            break;
		default:
			break;
		}
		throw new IllegalArgumentException("Unknown URI" + uri);
	}

	@Override
	public String getType(Uri uri) {
		String type = "";
		switch (URI_MATCHER.match(uri)) {
		case 1:
			// Both tables report the single-item MIME type. An unmatched URI throws instead of
			// returning the empty default.
			type = "vnd.android.cursor.item/vnd.passenger.user_info";
			break;
		case 2:
            type = "vnd.android.cursor.item/vnd.passenger.commonaddress";
            break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (URI_MATCHER.match(uri)) {
		case 1:
		    try {
                return userInfoTable.insert(uri, values);
            } catch (Exception e) {
                e.printStackTrace();
                rethrow(e);
            }
		    break;
		case 2:
            try {
                return commonAddressTable.insert(uri, values);
            } catch (Exception e) {
                e.printStackTrace();
                rethrow(e);
            }
            break;
		default:
			break;
		}
		throw new IllegalArgumentException("Unknown URI" + uri);
	}

	@Override
	public boolean onCreate() {
		// Both handlers receive the same helper instance, so they work through one database
		// helper.
		dbHelper = new DatabaseHelper(getContext());
		userInfoTable = new UserInfoTable(getContext(), dbHelper);
        commonAddressTable = new CommonAddressTable(getContext(), dbHelper);
		// Returning true tells the platform the provider loaded.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// Unlike the other operations, query passes no URI to the handler, so projection,
		// selection and sort order alone shape the result.
		switch (URI_MATCHER.match(uri)) {
		case 1:
		    try {
                return userInfoTable.query(projection, selection, selectionArgs, sortOrder);
            } catch (Exception e) {
                e.printStackTrace();
                rethrow(e);
            }
		    break;
		case 2:
            try {
                return commonAddressTable.query(projection, selection, selectionArgs, sortOrder);
            } catch (Exception e) {
                e.printStackTrace();
                rethrow(e);
            }
            break;
		default:
			break;
		}
		throw new IllegalArgumentException("Unknown URI" + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		switch (URI_MATCHER.match(uri)) {
		case 1:
		    try {
                return userInfoTable.update(uri, values, selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
                rethrow(e);
            }
		    break;
		case 2:
            try {
                return commonAddressTable.update(uri, values, selection, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
                rethrow(e);
            }
            break;
		default:
			break;
		}
		throw new IllegalArgumentException("Unknown URI" + uri);
	}

	/**
	 * Always throws. An unchecked exception passes through unchanged so the caller sees its
	 * original type. A checked exception is wrapped in RuntimeException because the overridden
	 * provider methods cannot declare it.
	 */
	private static void rethrow(Exception e) {
		if (e instanceof RuntimeException) {
			throw (RuntimeException) e;
		}
		throw new RuntimeException(e);
	}

}
