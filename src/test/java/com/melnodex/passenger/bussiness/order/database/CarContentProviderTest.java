/*
 * Checks that the order database's content provider, reached through the application context,
 * stores and returns rows for the passenger table and the flight-city table. Each test writes and
 * reads through the DAO helpers. The first test also queries the provider directly, using its
 * authority and the table name as the path, so both the helper layer and the resolver route are
 * exercised.
 */
package com.melnodex.passenger.bussiness.order.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The order part's provider, as declared in the manifest, keeps passengers and airport cities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CarContentProviderTest {

    @Test
    public void declaredProviderStoresAndAnswersQueries() {
        Context context = RuntimeEnvironment.getApplication();

        PassengerDao.insert(context, new PassengerInfo("Wang", "13900000001"));
        PassengerDao.insert(context, new PassengerInfo("Li", "13900000002"));
        // Exactly two rows are expected, so the passenger table must start empty for this test.
        ArrayList<PassengerInfo> passengers = PassengerDao.queryAll(context);
        assertEquals(2, passengers.size());

        FlightCityBean city = new FlightCityBean();
        city.setCityName("Shanghai");
        city.setDistrict("SH");
        city.setGroupName("S");
        city.setHot(true);
        // Shanghai is marked hot and given a group letter, but only its name is checked on the way
        // back.
        FlightCityDao.insert(context, city);
        List<FlightCityBean> cities = FlightCityDao.queryAll(context);
        assertEquals(1, cities.size());
        assertEquals("Shanghai", cities.get(0).getCityName());

        // Raw query through the authority the provider declares.
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://" + CarContentProvider.AUTHORITY + "/" + PassengerDao.TABLE_NAME),
                null, PassengerDao.PHONE_COLUMN + "=?", new String[]{"13900000002"}, null);
        // The phone is bound as a selection argument, so only Li's row should match, which gives a
        // count of one.
        assertNotNull(cursor);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Li", cursor.getString(cursor.getColumnIndex(PassengerDao.NAME_COLUMN)));
        cursor.close();
    }

    @Test
    public void citiesOfOneDistrictAreAllKept() {
        Context context = RuntimeEnvironment.getApplication();
        List<FlightCityBean> list = new ArrayList<>();
        for (String name : new String[]{"Guangzhou", "Shenzhen"}) {
            FlightCityBean city = new FlightCityBean();
            city.setCityName(name);
            city.setDistrict("GD");
            list.add(city);
        }
        FlightCityDao.insertAll(context, list);
        // Both cities share the district GD, yet two rows are expected, so a shared district does
        // not merge rows. The count also requires that the Shanghai row from the other test is
        // absent here.
        assertEquals(2, FlightCityDao.queryAll(context).size());
    }
}
