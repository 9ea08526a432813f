/*
 * End-to-end test of the booking screen's departure pin against a local server. The class starts
 * the server before the app, and a fixed device position is injected through the location manager.
 * Each lookup is read back from the server's recorded calls. The test first waits for the
 * reverse-geocode call at the injected position. It then moves the camera and waits for the
 * address view to show the new centre.
 */
package com.melnodex.passenger.component.departure;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;
import com.tencent.map.geolocation.StandInLocation;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/** The departure pin of the booking map: moving the camera looks the new centre up and shows its address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class DepartureFollowsCameraTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
    }

    @AfterClass
    public static void stopServer() {
        // Teardown undoes each global the class touched: the injected location, the server, the
        // server-url property and the default uncaught-exception handler. Later test classes
        // therefore start from defaults.
        TencentLocationManager.setStandInLocation(null);
        server.stop();
        System.clearProperty(ShadowMultiDexHost.SERVER_URL);
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void movingTheCameraShowsTheAddressOfTheNewCentre() throws Exception {
        logIn(server, "13900002222");
        TencentLocationManager.setStandInLocation(new StandInLocation(31.2304, 121.4737));
        YCarPublishOrderActivity activity = Robolectric.buildActivity(YCarPublishOrderActivity.class).setup().get();
        run(1500);
        TextView start = activity.findViewById(R.id.yc_start_address);
        // The pin starts on the device's position and looks it up once the page is up.
        assertTrue(await(() -> server.lastCall("poiservice/reversegeotop") != null));
        // The first lookup carries the injected latitude as its lat parameter.
        assertEquals("31.2304", server.lastCall("poiservice/reversegeotop").param("lat"));

        LatLng moved = new LatLng(31.2400, 121.4900);
        activity.getMapDelegate().getMap().moveCamera(CameraUpdateFactory.newLatLng(moved));
        // The address text for the new centre contains its coordinates, which is what lets the
        // test recognise it.
        assertTrue(await(() -> start.getText().toString().contains("31.2400,121.4900")));
        // The latitude is compared as a number with a tolerance, so a different count of printed
        // digits for 31.24 still passes.
        assertEquals(31.24, Double.parseDouble(server.lastCall("poiservice/reversegeotop").param("lat")), 1e-6);
    }
}
