/*
 * Starts MultipleSlidingMoveRoute on the home page with a fixed position, so its loop thread is
 * the first code to reach the push channel. The test waits until the stub server has recorded a
 * get_driver_loc_json call, which shows the driver positions came over HTTP. It destroys the route
 * in a finally block so the loop cannot outlive a failed wait. It then checks that TPushHelper
 * still reports no connection.
 */
package com.didi.sdk.push.tencent;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.next.psnger.net.push.protobuffer.OrderStat;
import com.didi.next.psnger.component.carsliding.MultipleSlidingMoveRoute;
import com.melnodex.passenger.bussiness.driver.OrderCarMoveBean;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The nearby-cars loop is the first to touch the push channel, from its own thread: with the channel not linked,
 * the cars come over HTTP, and the channel stays usable afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class PushFromLoopThreadTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
    }

    @AfterClass
    public static void stopServer() {
        // Clearing SERVER_URL after stopping keeps this stopped server from leaking into later
        // test classes in the same JVM.
        server.stop();
        System.clearProperty(ShadowMultiDexHost.SERVER_URL);
    }

    @Test
    public void loopThreadTouchesPushFirstAndFallsBackToHttp() throws Exception {
        MultipleSlidingMoveRoute route = new MultipleSlidingMoveRoute(RuntimeEnvironment.getApplication(), null);
        route.init(new OrderCarMoveBean(OrderStat.HomePage, new LatLng(31.2304, 121.4737)));
        route.onStart();
        try {
            // lastCall gives null until the server has seen that path, so the wait ends at the
            // first HTTP driver-location request.
            assertTrue(await(() -> server.lastCall("realtimeDriverStat/get_driver_loc_json") != null));
        } finally {
            // Runs even when the wait fails, so the loop is stopped before the connection check
            // below.
            route.onDestory();
        }
        assertFalse(TPushHelper.isConnected());
    }
}
