package com.melnodex.passenger.bussiness.travelwaiting;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.resetOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.order.helper.OrderConstant;
import com.melnodex.passenger.testing.ShadowMultiDexHost;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The waiting-for-a-driver screen searches the route between the order's two addresses (the
 * navigation SDK's route search) and draws it on its map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class RouteDrawnTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TravelWaitingActivityTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        resetOrder();
        TravelWaitingActivityTest.stopServer();
    }

    @Test
    public void routeBetweenTheOrdersAddressesIsDrawn() throws Exception {
        // A booking for later: its waiting page shows the route (a realtime one centres on the start).
        OrderStore.getOrder().orderType = OrderConstant.OrderType.BOOKING;
        OrderStore.getOrder().departureLongTime = System.currentTimeMillis() + 3600000L;
        TravelWaitingActivity activity = TravelWaitingActivityTest.publishedOrder();
        TencentMap map = activity.getCurrentMapView().getMap();
        assertTrue(await(() -> !map.getPolylines().isEmpty()));

        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(new LatLng(31.2304, 121.4737), line.get(0));
        assertEquals(new LatLng(31.1947, 121.3203), line.get(line.size() - 1));
    }
}
