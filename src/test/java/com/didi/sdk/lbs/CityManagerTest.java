package com.didi.sdk.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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
        TencentLocationManager.setStandInLocation(null);
        backend.stop();
    }

    private static void waitFor(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void locationFixSetsCityAndAddressFromTheLocationService() throws Exception {
        CityManager cities = CityManager.getInstance();
        final List<Address[]> heard = new ArrayList<>();
        final boolean[] done = {false};
        cities.addAddressChangeListener(new AddressChangeListener() {
            @Override
            public void onAddressChanged(Address newAddr, Address oldAddr) {
                heard.add(new Address[]{newAddr, oldAddr});
                done[0] = true;
            }
        });
        cities.init(RuntimeEnvironment.getApplication(), 283, "key", "soso");
        assertEquals(-1, cities.getCityId());

        TencentLocationManager.setStandInLocation(new StandInLocation(39.9087, 116.3975));
        ShadowLooper.idleMainLooper();
        waitFor(done);

        StubServer.Call call = backend.awaitCall("reversegeotop", 1000);
        assertNotNull(call);
        assertEquals("283", call.param("productid"));
        assertEquals("soso", call.param("sdkmaptype"));
        assertEquals(1, heard.size());
        assertNull(heard.get(0)[1]);
        assertEquals(1, cities.getCityId());
        assertEquals("北京市", cities.getCityName());
        assertEquals("1", cities.getArea());
        Address current = cities.getCurrentAddress();
        assertEquals(1, current.getCityId());
        assertEquals(39.9087, current.getLatitude(), 1e-6);
        assertEquals(116.3975, cities.getLng(), 1e-6);
    }
}
