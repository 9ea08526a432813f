/*
 * Checks that TraceDbManager recovers from one failed open. The test swaps the static helper for a
 * SQLiteOpenHelper whose first getWritableDatabase throws SQLiteFullException. openDatabase must
 * then return null on the first call and a database on the next. The static instance is reset
 * before and after the test so each run starts with a new manager.
 */
package com.didichuxing.bigdata.dp.locsdk.trace;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TraceDbManagerTest {

    @After
    public void forgetManager() {
        // Clearing the singleton makes the next getInstance in any test build a new manager.
        ReflectionHelpers.setStaticField(TraceDbManager.class, "instance", null);
    }

    @Test
    public void anOpenAfterAFailedOneOpensTheDatabase() {
        final Context context = RuntimeEnvironment.getApplication();
        // Cleared here too, so getInstance builds a manager in this test instead of returning one
        // left behind earlier.
        ReflectionHelpers.setStaticField(TraceDbManager.class, "instance", null);
        TraceDbManager manager = TraceDbManager.getInstance(context);
        // The disk is full at the first open only.
        ReflectionHelpers.setStaticField(TraceDbManager.class, "helper", new SQLiteOpenHelper(context, "trace", null, 4) {
            private boolean full = true;

            @Override
            public SQLiteDatabase getWritableDatabase() {
                if (full) {
                    full = false;
                    throw new SQLiteFullException("database or disk is full");
                }
                return super.getWritableDatabase();
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                // Creates the schema through TraceDbHelper so the database opened on the second
                // try has the same tables.
                new TraceDbHelper(context).onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });

        // null shows that openDatabase caught the full-disk exception rather than throwing it to
        // the caller; the second call must then succeed.
        assertNull(manager.openDatabase());
        assertNotNull(manager.openDatabase());
        // Closes what the second open returned so the database is not held open after the test.
        manager.closeDatabase();
    }
}
