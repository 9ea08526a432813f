/*
 * Robolectric tests that drive the passenger waiting screen with pushes from one local server
 * shared by both tests. The server starts once in startServer; stopServer stops order tracking and
 * clears the stored order before stopping it. The first test pushes a driver for the waiting order
 * and polls until the driverList fragment's recycler adapter holds that driver. The second signs
 * out, pushes a common message of recommond_type 12 naming the order, and expects tracking to end.
 */
package com.didi.next.psnger.net.push;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.didi.next.psnger.net.push.protobuffer.CommonMsgReq;
import com.didi.next.psnger.net.push.protobuffer.PushMessageType;
import com.didi.sdk.push.PushTestSupport;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.bussiness.travelwaiting.a.DriverListAdapter;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.PushRoutes;
import server.StubServer;

/** An order-status push carrying a driver moves the waiting screen on to its driver list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class OrderStatusPushTest {

    private static final String PHONE = "13900004444";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Static and set up once in @BeforeClass, so both tests and the same PHONE share this
        // server.
        server = Backend.startBeforeApp();
    }

    @AfterClass
    public static void stopServer() {
        // Tracking and the stored order are reached through static access, so they are reset here
        // rather than per test.
        OrderTrackingManager.getInstance().stopTracking();
        OrderStore.clearOrder();
        PushTestSupport.stop(server);
    }

    @Test
    public void orderStatusPushShowsThePushedDriver() throws Exception {
        TravelWaitingActivity activity = PushTestSupport.waitingOrder(server, PHONE);
        // The order id comes from the waiting activity's intent extra, so the push names the order
        // the screen is showing.
        PushTestSupport.pushDriver(server, PHONE, activity.getIntent().getStringExtra("orderId"));

        YCarDriver pushed = new YCarDriver();
        pushed.did = "77";
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("driverList") != null
                && activity.getSupportFragmentManager().findFragmentByTag("driverList").getView() != null));
        RecyclerView drivers = activity.getSupportFragmentManager().findFragmentByTag("driverList").getView()
                .findViewById(R.id.recycler_view);
        // The expected driver is a YCarDriver with only did set to "77"; the adapter is cast to
        // DriverListAdapter without a check.
        assertTrue(await(() -> ((DriverListAdapter) drivers.getAdapter()).containsDriver(pushed)));
    }

    @Test
    public void orderStatePushAfterSignOutEndsTheTracking() throws Exception {
        TravelWaitingActivity activity = PushTestSupport.waitingOrder(server, PHONE);
        String oid = activity.getIntent().getStringExtra("orderId");
        // Waits until the server holds a push link for PHONE, so the push below has a connection
        // to travel on.
        assertTrue(await(() -> PushRoutes.hasLink(server, PHONE)));
        com.didi.one.login.LoginFacade.logout();
        // The body is a CommonMsgReq protobuf whose recommond_msg is JSON carrying the order's oid
        // and an empty msg.
        byte[] body = new CommonMsgReq.Builder().recommond_type(12)
                .recommond_msg("{\"oid\":\"" + oid + "\",\"msg\":\"\"}").build().toByteArray();
        // The test requires appPush to return a positive number for this message type.
        assertTrue(PushRoutes.appPush(server, PHONE, PushMessageType.kPushMessageTypeCommonMsgReq.getValue(), body) > 0);
        assertTrue(await(() -> !OrderTrackingManager.getInstance().isOrderActive()));
    }
}
