package com.melnodex.passenger.bussiness.travelwaiting;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.arrival.activitys.ArrivalActivity;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;

import server.OrderRoutes;
import server.StubServer;

/** Waiting for a driver: drivers grab the order, the passenger picks one, and the trip page follows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class TravelWaitingActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
    }

    @org.junit.After
    public void tearDown() {
        // App's crash handler is process-wide: leave none behind for the next test class.
        com.melnodex.passenger.bussiness.common.OrderTrackingManager.getInstance().stopTracking();
        com.melnodex.passenger.bussiness.common.OrderStore.clearOrder();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(ShadowMultiDexHost.SERVER_URL);
    }

    static void call(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            while (in.read() >= 0) {
            }
        }
    }

    static TravelWaitingActivity publishedOrder() throws Exception {
        // The home screen has set up push on the main thread before an order exists.
        com.didi.sdk.push.tencent.Push.getInstance();
        // The double-tap guard keeps the last tap time of earlier tests: move the clock past it.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
        logIn(server, "13900002222");
        OrderStore.getOrder().setStartAddress(address("人民广场", 31.2304, 121.4737));
        OrderStore.getOrder().setEndAddress(address("虹桥火车站", 31.1947, 121.3203));
        call("passenger/pNewOrder?flat=31.2304&flng=121.4737&tlat=31.1947&tlng=121.3203&fromName=a&toName=b&type=0");
        String oid = (String) server.store.get(OrderRoutes.LAST);
        OrderStore.createOrder(oid);
        android.content.Intent intent = new android.content.Intent().putExtra("orderId", oid);
        return Robolectric.buildActivity(TravelWaitingActivity.class, intent).setup().get();
    }

    @Test
    public void choosesAGrabbingDriverAndMovesToTheTrip() throws Exception {
        TravelWaitingActivity activity = publishedOrder();
        assertNotNull(awaitCall(server, "passenger/pGetOrderDetail"));

        call("stub/order/grab?n=2");
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("driverList") != null));
        Fragment list = activity.getSupportFragmentManager().findFragmentByTag("driverList");
        RecyclerView drivers = list.getView().findViewById(R.id.recycler_view);
        assertTrue(await(() -> drivers.getAdapter() != null && drivers.getAdapter().getItemCount() >= 2));

        drivers.measure(0, 0);
        drivers.layout(0, 0, 1080, 1920);
        View first = drivers.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.groupDriverConfirm).performClick();
        run(100);
        // confirm dialog of the chosen driver
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        StubServer.Call choose = awaitCall(server, "ycarpassenger/pChooseDriver");
        assertNotNull(choose);

        android.content.Intent[] next = new android.content.Intent[1];
        assertTrue(await(() -> (next[0] = nextStarted(activity)) != null
                && ArrivalActivity.class.getName().equals(next[0].getComponent().getClassName())));
    }

    @Test
    public void cancelsWhileWaiting() throws Exception {
        TravelWaitingActivity activity = publishedOrder();
        ((com.melnodex.passenger.ui.view.CommonTitleBar) activity.findViewById(R.id.common_title_bar))
                .getLeftTextView().performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.textview_confirm).performClick();
        StubServer.Call cancel = awaitCall(server, "passenger/pCancelOrder");
        assertNotNull(cancel);
    }
}
