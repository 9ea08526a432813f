package com.baidu.vi.db;

import android.database.Cursor;

public class SQLiteResultSet4C {

	private Cursor a = null;

	public SQLiteResultSet4C(Cursor cursor) {
		this.a = cursor;
	}

	/**
	 * to get column count
	 */
	public int getColumnCount() {
		return a.getColumnCount();
	}

	/**
	 * to get rows count
	 */
	public int getCount() {
		return a.getCount();
	}

	/**
	 * to get string value. index is zero-based
	 */
	public String getStringValue(int index) {
		return a.getString(index);
	}

	/**
	 * to get blob value. index is zero-based
	 */
	public byte[] getBlobValue(int index) {
		return a.getBlob(index);
	}

	/**
	 * to get double value. index is zero-based
	 */
	public double getDoubleValue(int index) {
		return a.getDouble(index);
	}

	/**
	 * to get int value. index is zero-based
	 */
	public int getIntValue(int index) {
		return a.getInt(index);
	}

	/**
	 * to get next row
	 */
	public boolean next() {
		return a.moveToNext();
	}

	/**
	 * to close the cursor
	 */
	public void close() {
		a.close();
	}
}
