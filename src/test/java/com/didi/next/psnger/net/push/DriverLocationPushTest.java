/*
 * Robolectric test that runs the trip page's driver-marker path against a StubServer shared by the
 * class. Backend starts the server in @BeforeClass, ahead of the application the runner creates,
 * and PushTestSupport stops it after all tests. The test logs a phone in, connects the push
 * channel and sets up the sliding route and its move helper. PushRoutes.moveDriver then makes the
 * server push driver 77's position. carAt looks for a visible marker within 1e-6 degrees of a
 * point.
 */
package com.didi.next.psnger.net.push;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.logIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.map.MapContainerView;
import com.didi.next.psnger.component.carsliding.SingleSlidingMoveRoute;
import com.didi.next.psnger.net.push.protobuffer.OrderStat;
import com.didi.sdk.push.PushTestSupport;
import com.melnodex.passenger.bussiness.driver.DefaultDriverMoveHelper;
import com.melnodex.passenger.bussiness.driver.OrderCarMoveBean;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import server.PushRoutes;
import server.StubServer;

/** The trip page's car: each driver position the long connection brings moves the driver's marker on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class DriverLocationPushTest {

    private static final String PHONE = "13900006666";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
    }

    @AfterClass
    public static void stopServer() {
        PushTestSupport.stop(server);
    }

    private static boolean carAt(MapContainerView map, double lat, double lng) {
        for (Marker marker : map.getMap().getMapMarkers()) {
            LatLng p = marker.getPosition();
            // A tolerance of 1e-6 degrees, about 0.1 m of latitude, is used instead of exact
            // equality.
            if (marker.isVisible() && Math.abs(p.latitude - lat) < 1e-6 && Math.abs(p.longitude - lng) < 1e-6) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void driverLocationPushMovesTheCar() throws Exception {
        logIn(server, PHONE);
        PushTestSupport.connect(RuntimeEnvironment.getApplication(), server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapContainerView map = new MapContainerView(activity);
        activity.setContentView(map);
        // The first position is pushed before the route is built, so the first check needs the car
        // to show it once the route starts.
        PushRoutes.moveDriver(server, 77L, 31.2310, 121.4740);

        // What the trip page sets up for its driver (ArrivalPagePresenter.startRouteAnimation).
        DefaultDriverMoveHelper helper = new DefaultDriverMoveHelper(activity, map);
        SingleSlidingMoveRoute route = new SingleSlidingMoveRoute(activity, helper);
        route.setLooperTime(300);
        OrderCarMoveBean bean = new OrderCarMoveBean(OrderStat.WaitPick, new LatLng(31.2304, 121.4737));
        // Only driver 77 is followed, the same id the pushes use.
        bean.driversId = Collections.singletonList(77L);
        route.init(bean);
        // The helper gets the same bean as the route, with no callback.
        helper.setCallback(null, bean);
        route.onStart();
        try {
            assertTrue(await(() -> carAt(map, 31.2310, 121.4740)));
            PushRoutes.moveDriver(server, 77L, 31.2330, 121.4760);
            assertTrue(await(() -> carAt(map, 31.2330, 121.4760)));
            // The old position must hold no visible marker, which shows the car moved rather than
            // a second car being drawn.
            assertFalse(carAt(map, 31.2310, 121.4740));
        } finally {
            // The route is shut down in finally, so its loop stops even when an assertion fails.
            route.onDestory();
        }
    }
}
