/*
 * Shares one SQLiteDatabase across callers through a process-wide instance and a reference count.
 * Each openDatabase must be paired with one closeDatabase: the first open gets the writable
 * database from the helper, and the close that brings the count to zero closes it.
 */
package com.didichuxing.bigdata.dp.locsdk.trace;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class TraceDbManager {

    private AtomicInteger openCount = new AtomicInteger();
    private static TraceDbManager instance;
    private static SQLiteOpenHelper helper;
    private SQLiteDatabase database;


    public static synchronized TraceDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new TraceDbManager();
            // The helper is built from the first context passed; later contexts are ignored.
            helper = new TraceDbHelper(context);
        }
        return instance;
    }


    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            try {
                database = helper.getWritableDatabase();
            } catch (Exception e) {
                // Undoes the increment so a later call tries opening again.
                openCount.decrementAndGet();
                return null;
            }
        }
        return database;
    }


    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
