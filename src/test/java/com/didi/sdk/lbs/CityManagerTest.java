/*
 * Checks that CityManager, given a fixed location through TencentLocationManager, asks the
 * backend's reversegeotop route for the city and stores the answer. setUp starts a Backend for
 * each test, and tearDown clears the fixed location and stops the Backend. The test registers an
 * address listener, sets the fix and calls init. It then polls with waitFor until the listener
 * hears the expected latitude, and only then checks the request parameters and the manager's city,
 * area and current address.
 */
package com.didi.sdk.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.testing.Backend;
import com.tencent.map.geolocation.StandInLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityManagerTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The fixed location is set through a static call, so it is cleared here and does not
        // carry into later tests.
        TencentLocationManager.setStandInLocation(null);
        backend.stop();
    }

    /**
     * Polls every 20 ms for at most 5000 ms, idling the main looper each round so posted callbacks
     * run. On timeout it returns without failing, so the caller's later assertions are what report
     * the problem.
     */
    private static void waitFor(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void locationFixSetsCityAndAddressFromTheLocationService() throws Exception {
        final CityManager cities = CityManager.getInstance();
        final List<Address[]> heard = new ArrayList<>();
        final boolean[] done = {false};
        cities.addAddressChangeListener(new AddressChangeListener() {
            @Override
            public void onAddressChanged(Address newAddr, Address oldAddr) {
                heard.add(new Address[]{newAddr, oldAddr});
                // `done` becomes true only when an address at latitude 39.9087 arrives. Any
                // earlier notifications are still kept in `heard`.
                done[0] = Math.abs(newAddr.getLatitude() - 39.9087) < 1e-4;
            }
        });
        TencentLocationManager.setStandInLocation(new StandInLocation(39.9087, 116.3975));
        // The product id 283 and the map type "soso" passed here reappear as the productid and
        // sdkmaptype request parameters checked below.
        cities.init(RuntimeEnvironment.getApplication(), 283, "key", "soso");
        waitFor(done);

        StubServer.Call call = backend.awaitCall("reversegeotop", 1000);
        assertNotNull(call);
        assertEquals("283", call.param("productid"));
        assertEquals("soso", call.param("sdkmaptype"));
        assertEquals("39.9087", call.param("lat"));
        // City id 1, the city name and area "1" come from the backend's reverse-geocode reply.
        assertEquals(1, cities.getCityId());
        assertEquals("北京市", cities.getCityName());
        assertEquals("1", cities.getArea());
        Address current = cities.getCurrentAddress();
        // The current address must be the very object that the last notification carried as its
        // new address.
        assertSame(current, heard.get(heard.size() - 1)[0]);
        assertEquals(1, current.getCityId());
        assertEquals(39.9087, current.getLatitude(), 1e-4);
        // Longitude is read through getLng and checked with a tighter tolerance (1e-6) than the
        // latitude check (1e-4).
        assertEquals(116.3975, cities.getLng(), 1e-6);
    }
}
