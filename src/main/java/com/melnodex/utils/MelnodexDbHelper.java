/*
 * Keeps one SQLite database, melnodex_v1.db at schema version 1, behind a process-wide singleton
 * built on the application context. Booked rides come in from a list-row map or from an OrderInfo,
 * replace any earlier row with the same order_id, and can be deleted or given a new tip. They come
 * back sorted by date, then time. Search words are saved with the time of use and read back newest
 * first. Every data method is synchronized on the one instance, so reads and writes from different
 * threads run one at a time.
 */
package com.melnodex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Local store of the v1 line: the booked rides (table reserve, one row per order with the keys
 * of the booked-order list) and the searched address words (table words).
 */
public final class MelnodexDbHelper extends SQLiteOpenHelper {
	private static MelnodexDbHelper instance;
	/**
	 * loadReserves reads the columns by index in this order, and insertReserveFromMap copies
	 * exactly these keys; a new column must be added here and in onCreate.
	 */
	static final String[] RESERVE_COLUMNS = { "order_id", "order_address", "target_address", "appoint_date", "appoint_time", "order_tip" };

	private MelnodexDbHelper(Context context) {
		super(context, "melnodex_v1.db", null, 1);
	}

	public static synchronized MelnodexDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MelnodexDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE reserve (order_id TEXT PRIMARY KEY, order_address TEXT, target_address TEXT, appoint_date TEXT, appoint_time TEXT, order_tip TEXT)");
		db.execSQL("CREATE TABLE words (word TEXT PRIMARY KEY, used INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and their rows, then recreates them empty; nothing
		// is migrated.
		db.execSQL("DROP TABLE IF EXISTS reserve");
		db.execSQL("DROP TABLE IF EXISTS words");
		onCreate(db);
	}

	public synchronized void clearReserve() {
		getWritableDatabase().delete("reserve", null, null);
	}

	/** Stores one row of the booked-order list; keys other than the reserve columns are dropped. */
	public synchronized void insertReserveFromMap(Map<String, Object> row) {
		ContentValues v = new ContentValues();
		for (String c : RESERVE_COLUMNS) {
			Object o = row.get(c);
			if (o != null) {
				v.put(c, String.valueOf(o));
			}
		}
		// A row without order_id is skipped, since order_id is the primary key that the
		// replace-on-conflict matches on.
		if (v.containsKey("order_id")) {
			getWritableDatabase().insertWithOnConflict("reserve", null, v, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	public synchronized void insertReserve(OrderInfo order) {
		ContentValues v = new ContentValues();
		v.put("order_id", order.orderId);
		v.put("order_address", order.startAddress);
		v.put("target_address", order.endAddress);
		v.put("appoint_date", order.appointDate);
		v.put("appoint_time", order.appointTime);
		v.put("order_tip", order.tip);
		getWritableDatabase().insertWithOnConflict("reserve", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void deleteReserve(String orderId) {
		getWritableDatabase().delete("reserve", "order_id = ?", new String[] { String.valueOf(orderId) });
	}

	public synchronized void updateReserveTip(String orderId, int tip) {
		ContentValues v = new ContentValues();
		v.put("order_tip", String.valueOf(tip));
		getWritableDatabase().update("reserve", v, "order_id = ?", new String[] { String.valueOf(orderId) });
	}

	/** All booked rides, each as a Hashtable keyed by the reserve columns. */
	public synchronized List<Hashtable> loadReserves() {
		List<Hashtable> rows = new ArrayList<Hashtable>();
		// Rows are sorted by their stored text: "9:30" comes after "10:00", so dates and times
		// need a fixed width for this order to follow time.
		Cursor c = getReadableDatabase().query("reserve", RESERVE_COLUMNS, null, null, null, null, "appoint_date, appoint_time");
		try {
			while (c.moveToNext()) {
				Hashtable<String, Object> row = new Hashtable<String, Object>();
				for (int i = 0; i < RESERVE_COLUMNS.length; i++) {
					String value = c.getString(i);
					// Null columns become empty strings because a Hashtable rejects null values.
					row.put(RESERVE_COLUMNS[i], value == null ? "" : value);
				}
				rows.add(row);
			}
		} finally {
			c.close();
		}
		return rows;
	}

	/** Remembers a searched address word. */
	public synchronized void saveWord(String word) {
		ContentValues v = new ContentValues();
		v.put("word", word);
		// Saving a word again replaces its row with the new time, which moves it to the front in
		// loadWordList.
		v.put("used", System.currentTimeMillis());
		getWritableDatabase().insertWithOnConflict("words", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Adds the remembered words, latest first, to the list (skipping ones already in it). */
	public synchronized void loadWordList(List<String> into) {
		Cursor c = getReadableDatabase().query("words", new String[] { "word" }, null, null, null, null, "used DESC");
		try {
			while (c.moveToNext()) {
				String w = c.getString(0);
				// Words already in the list keep their place, so entries the caller added first
				// stay ahead of remembered ones.
				if (w != null && !into.contains(w)) {
					into.add(w);
				}
			}
		} finally {
			c.close();
		}
	}
}
