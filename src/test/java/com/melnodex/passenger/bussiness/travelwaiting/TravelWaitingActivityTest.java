/*
 * Publishes orders through a stub server and opens TravelWaitingActivity on each order's id. The
 * tests then drive what can happen while the passenger waits: drivers grabbing the order and one
 * being chosen, a pushed state that closes the screen, sticky driver events, a countdown taken
 * from a changed config, a fetched estimate, and a cancel. One server serves the class, and the
 * shared order in OrderStore is reset after each test. startServer, stopServer and publishedOrder
 * are static, so another test class can reuse this setup.
 */
package com.melnodex.passenger.bussiness.travelwaiting;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.arrival.activitys.ArrivalActivity;
import com.melnodex.passenger.bussiness.common.EstimatePriceManager;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.model.EstimatePrice;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.order.helper.YCarPriceHelper;
import com.melnodex.passenger.bussiness.travelwaiting.b.DriverListEvent;
import com.melnodex.passenger.bussiness.travelwaiting.c.DriverListFragment;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import server.HomeRoutes;
import server.OrderRoutes;
import server.StubServer;

/** Waiting for a driver: drivers grab the order, the passenger picks one, and the trip page follows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class TravelWaitingActivityTest {

    /**
     * Static so the class-level hooks and the static publishedOrder can share one server.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
    }

    @org.junit.After
    public void tearDown() {
        // OrderStore holds one order for the whole app, so it is reset after each test to keep
        // them independent.
        resetOrder();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stopAfterApp(server);
    }

    /**
     * Publishes with the fixed phone 13900002222 and opens the waiting screen on the returned id,
     * passed under "orderId".
     */
    static TravelWaitingActivity publishedOrder() throws Exception {
        String oid = publishOrder(server, "13900002222");
        android.content.Intent intent = new android.content.Intent().putExtra("orderId", oid);
        return Robolectric.buildActivity(TravelWaitingActivity.class, intent).setup().get();
    }

    @Test
    public void choosesAGrabbingDriverAndMovesToTheTrip() throws Exception {
        TravelWaitingActivity activity = publishedOrder();
        // Waits for the page's first order fetch, so drivers grab an order the page already shows.
        assertNotNull(awaitCall(server, "passenger/pGetOrderDetail"));

        // The stub makes two drivers grab the order; the list fragment tagged driverList then
        // appears.
        call(server, "stub/order/grab?n=2");
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("driverList") != null));
        Fragment list = activity.getSupportFragmentManager().findFragmentByTag("driverList");
        RecyclerView drivers = list.getView().findViewById(R.id.recycler_view);
        assertTrue(await(() -> drivers.getAdapter() != null && drivers.getAdapter().getItemCount() >= 2));

        // The RecyclerView lays out no children until measured and laid out, and without that
        // findViewByPosition(0) returns null.
        drivers.measure(0, 0);
        drivers.layout(0, 0, 1080, 1920);
        View first = drivers.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.groupDriverConfirm).performClick();
        // Gives the click's follow-up 100 ms of work before the dialog and the choose request are
        // checked.
        run(100);
        // confirm dialog of the chosen driver
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        StubServer.Call choose = awaitCall(server, "ycarpassenger/pChooseDriver");
        assertNotNull(choose);

        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        android.content.Intent[] next = new android.content.Intent[1];
        assertTrue(await(() -> (next[0] = nextStarted(activity)) != null
                && ArrivalActivity.class.getName().equals(next[0].getComponent().getClassName())));
        // the waiting screen is done: it closes, and the trip page is started once
        assertTrue(activity.isFinishing());
        // A second start would show up here, so null proves ArrivalActivity was started once.
        assertNull(nextStarted(activity));
    }

    /** The backend pushes that a driver took the order: the same order moves, and the waiting screen closes for the trip. */
    @Test
    public void closesWhenThePushedStateHasTheOrderTaken() throws Exception {
        // a phone of its own: the login stand-in asks for a captcha after a few codes
        String oid = publishOrder(server, "13900002224");
        // The controller is kept so the activity can be paused, stopped and destroyed at the end
        // of the test.
        org.robolectric.android.controller.ActivityController<TravelWaitingActivity> waiting =
                Robolectric.buildActivity(TravelWaitingActivity.class, new android.content.Intent().putExtra("orderId", oid)).setup();
        TravelWaitingActivity activity = waiting.get();
        call(server, "push/order_state?oid=" + oid + "&status=4&sub_status=4001&driver_name=Wang&driver_card=A12345&driver_id=77");
        assertTrue(await(activity::isFinishing));
        android.content.Intent next = nextStarted(activity);
        assertEquals(ArrivalActivity.class.getName(), next.getComponent().getClassName());
        // the polling fetches the taken order again before the page has stopped: it is not routed twice
        int asked = server.calls().size();
        assertTrue(await(() -> server.calls().stream().skip(asked).filter(c -> c.path.endsWith("pGetOrderDetail")).count() >= 2));
        assertNull(nextStarted(activity));
        // Tearing the activity down ends its polling before the next test uses the same server.
        waiting.pause().stop().destroy();
    }

    /** Two drivers' details come in one after the other, as the tracking posts them: one list shows them. */
    @Test
    public void twoDriversAtOnceMakeOneList() throws Exception {
        String oid = publishOrder(server, "13900002226");
        org.robolectric.android.controller.ActivityController<TravelWaitingActivity> waiting =
                Robolectric.buildActivity(TravelWaitingActivity.class, new android.content.Intent().putExtra("orderId", oid)).setup();
        // Two sticky events for the same order with different driver ids, posted back to back.
        for (String did : new String[]{"601", "602"}) {
            YCarDriver driver = new YCarDriver();
            driver.did = did;
            EventBus.getDefault().postSticky(new DriverListEvent(oid, driver));
        }
        // After 500 ms both events have been handled, and exactly one DriverListFragment exists.
        run(500);
        assertEquals(1, waiting.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DriverListFragment).count());
        waiting.pause().stop().destroy();
    }

    /** The pick countdown follows the server's config, also when its comment choices list only good ones. */
    @Test
    public void countdownFollowsAConfigWithOnlyGoodComments() throws Exception {
        // The stub's store holds the config as a plain Object, so the cast to a map is unchecked.
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> config = (java.util.Map<String, Object>) server.store.get(HomeRoutes.CONFIG);
        // The change goes into a copy, so the untouched original can be restored in finally.
        java.util.Map<String, Object> changed = new java.util.LinkedHashMap<>(config);
        changed.put("countdown_order", 90);
        changed.put("commentType", java.util.Collections.singletonMap("good", java.util.Collections.singletonList("准时到达")));
        server.store.put(HomeRoutes.CONFIG, changed);
        try {
            AppConfigManager.getInstance().loadAppConfig();
            // countdown_order 90 is in seconds: getCountdown(true) returns 90 × 1000 = 90000 ms,
            // which the screen shows as 01:30.
            await(() -> AppConfigManager.getInstance().getCountdown(true) == 90000);
            String oid = publishOrder(server, "13900002228");
            org.robolectric.android.controller.ActivityController<TravelWaitingActivity> waiting =
                    Robolectric.buildActivity(TravelWaitingActivity.class, new android.content.Intent().putExtra("orderId", oid)).setup();
            assertEquals("01:30", ((android.widget.TextView) waiting.get().findViewById(R.id.tv_count_down)).getText().toString());
            waiting.pause().stop().destroy();
        } finally {
            // Restoring the config and waiting for 120000 ms, that is two minutes, keeps the
            // changed countdown out of later tests.
            server.store.put(HomeRoutes.CONFIG, config);
            AppConfigManager.getInstance().loadAppConfig();
            await(() -> AppConfigManager.getInstance().getCountdown(true) == 120000);
        }
    }

    /** A driver level's estimate, once fetched for the list, counts as a valid price. */
    @Test
    public void aFetchedEstimateIsValid() throws Exception {
        publishOrder(server, "13900002229");
        Order order = OrderStore.getOrder();
        // the car type the publish page picked from the city's configuration
        assertTrue(await(() -> (order.departureCarType = YCarPriceHelper.findCarTypeByLevel(-1)) != null));
        // The estimate fills in asynchronously, so its value is awaited before isActive is
        // checked.
        EstimatePrice price = EstimatePriceManager.getInstance().getEstimatePrice(order, order.departureCarType.levelID);
        assertTrue(await(() -> price.getPriceValue() != null));
        assertTrue(price.isActive());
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
