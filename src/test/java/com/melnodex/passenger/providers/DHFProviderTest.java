/*
 * Tests the content provider under its authority. It inserts a user row and two common-address
 * rows, updates and queries the user, deletes one address by type and queries the rest. Finally it
 * checks that an unknown path is refused. Every step uses the provider registered at the start, so
 * each assertion depends on the rows the earlier steps left behind.
 */
package com.melnodex.passenger.providers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.melnodex.passenger.app.DHFApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class DHFProviderTest {

    /** The provider keeps the passenger's info and common addresses; other URIs are refused. */
    @Test
    public void keepsUserInfoAndCommonAddresses() {
        Robolectric.setupContentProvider(DHFProvider.class, "com.melnodex.passenger.providers");
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues user = new ContentValues();
        user.put("user_phone", "13900000005");
        user.put("user_name", "Li");
        r.insert(DHFProvider.USER_INFO_URI, user);
        ContentValues home = new ContentValues();
        home.put("user_phone", "13900000005");
        home.put("addr_type", 1);
        home.put("addr", "Home street 1");
        r.insert(DHFProvider.COMMONADDRESS_URI, home);
        // The same ContentValues is reused with only addr_type and addr changed, so both address
        // rows belong to one phone.
        home.put("addr_type", 2);
        home.put("addr", "Office road 2");
        r.insert(DHFProvider.COMMONADDRESS_URI, home);

        ContentValues rename = new ContentValues();
        rename.put("user_name", "Li Lei");
        // update returns the affected row count, and exactly one row matches the phone.
        assertEquals(1, r.update(DHFProvider.USER_INFO_URI, rename, "user_phone=?", new String[] {"13900000005"}));
        Cursor u = r.query(DHFProvider.USER_INFO_URI, null, "user_phone=?", new String[] {"13900000005"}, null);
        assertTrue(u.moveToFirst());
        assertEquals("Li Lei", u.getString(u.getColumnIndex("user_name")));
        u.close();

        // The selection filters on addr_type alone, so it would match type-1 rows of any phone;
        // here only the home row has that type.
        assertEquals(1, r.delete(DHFProvider.COMMONADDRESS_URI, "addr_type=?", new String[] {"1"}));
        Cursor a = r.query(DHFProvider.COMMONADDRESS_URI, new String[] {"addr"}, "user_phone=?", new String[] {"13900000005"}, null);
        assertEquals(1, a.getCount());
        a.moveToFirst();
        // The projection asked only for addr, so column 0 is that column.
        assertEquals("Office road 2", a.getString(0));
        a.close();
        try {
            // A path outside the provider's known URIs must throw IllegalArgumentException.
            // Reaching the next line means the path was accepted.
            r.query(android.net.Uri.parse("content://com.melnodex.passenger.providers/other"), null, null, null, null);
            throw new AssertionError("unknown URI accepted");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }
}
