package com.melnodex.passenger.bussiness.order.bespoke;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;
import com.tencent.map.geolocation.StandInLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Book for later: both addresses, a time from the picker, then the booking reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class YCarOrderBespokeActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
    }

    @org.junit.After
    public void tearDown() {
        resetOrder();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stopAfterApp(server);
    }

    @Test
    public void booksWithThePickedTime() throws Exception {
        logIn(server, "13900001111");
        YCarOrderBespokeActivity activity = Robolectric.buildActivity(YCarOrderBespokeActivity.class).setup().get();
        run(1000); // entrance animation, then the form
        TextView create = activity.findViewById(R.id.yc_create_order);
        assertFalse(create.isEnabled());

        click(activity, R.id.groupStartPoi);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                addressResult(address("人民广场", 31.2304, 121.4737)));
        click(activity, R.id.groupEndPoi);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                addressResult(address("虹桥火车站", 31.1947, 121.3203)));
        assertTrue(create.isEnabled());

        click(activity, R.id.groupTime);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(picker);
        picker.getContentView().findViewById(R.id.car_picker_btn_confirm).performClick();
        assertTrue(OrderStore.getOrder().departureLongTime > System.currentTimeMillis());

        assertTrue(await(() -> OrderStore.getOrder().departureCarType != null));
        // The double-tap guard keeps the last tap time of earlier tests: move the clock past it.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
        StubServer.Call earlier = server.lastCall("passenger/pNewOrder");
        click(activity, R.id.yc_create_order);
        assertTrue(await(() -> server.lastCall("passenger/pNewOrder") != earlier));
        StubServer.Call call = server.lastCall("passenger/pNewOrder");
        assertEquals("1", call.param("type"));
        assertEquals("人民广场", call.param("fromName"));
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(TravelWaitingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Left before the entrance animation ends: the form is added when the passenger comes back. */
    @Test
    public void theFormFollowsWhenThePageComesBack() throws Exception {
        logIn(server, "13900001114");
        org.robolectric.android.controller.ActivityController<YCarOrderBespokeActivity> page =
                Robolectric.buildActivity(YCarOrderBespokeActivity.class).create().start().resume();
        page.pause().saveInstanceState(new android.os.Bundle()).stop();
        page.visible(); // drawn only now: the entrance animation starts
        run(1000); // and ends while the page is stopped
        page.restart().start().resume();
        run(500);
        assertNotNull(page.get().findViewById(R.id.groupStartPoi));
        page.pause().stop().destroy();
    }

    /** The earliest time falls on the next day while today is picked: the picker moves on to that day. */
    @Test
    public void earliestTimeTomorrowMovesThePickerToTomorrow() throws Exception {
        logIn(server, "13900001113");
        YCarOrderBespokeActivity activity = Robolectric.buildActivity(YCarOrderBespokeActivity.class).setup().get();
        run(1000);
        click(activity, R.id.groupTime); // opens on today
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        com.melnodex.passenger.component.picker.view.TimeWidePickerView picker =
                popup.findViewById(R.id.car_picker_time_picker);
        java.util.Calendar earliest = java.util.Calendar.getInstance();
        earliest.add(java.util.Calendar.DATE, 1);
        earliest.set(java.util.Calendar.HOUR_OF_DAY, 8);
        earliest.set(java.util.Calendar.MINUTE, 0);
        earliest.set(java.util.Calendar.SECOND, 0);
        earliest.set(java.util.Calendar.MILLISECOND, 0);
        picker.setStartTime(earliest.getTimeInMillis()); // as late in the evening: now + 15 minutes is tomorrow
        picker.init(); // what a wheel's stop runs
        popup.findViewById(R.id.car_picker_btn_confirm).performClick();
        assertTrue(OrderStore.getOrder().departureLongTime >= earliest.getTimeInMillis());
    }

    /** Booked from where the passenger stands: the start is the place looked up there, sent by its name. */
    @Test
    public void booksFromTheCurrentPlace() throws Exception {
        logIn(server, "13900001112");
        TencentLocationManager.setStandInLocation(new StandInLocation(31.2304, 121.4737));
        org.robolectric.android.controller.ActivityController<YCarOrderBespokeActivity> page =
                Robolectric.buildActivity(YCarOrderBespokeActivity.class).setup();
        YCarOrderBespokeActivity activity = page.get();
        run(1000);
        TextView start = activity.findViewById(R.id.yc_start_address);
        assertTrue(await(() -> start.getText().toString().contains("31.2304,121.4737")));

        click(activity, R.id.groupEndPoi);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                addressResult(address("虹桥火车站", 31.1947, 121.3203)));
        click(activity, R.id.groupTime);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.car_picker_btn_confirm).performClick();
        assertTrue(await(() -> OrderStore.getOrder().departureCarType != null));
        // the first tap of the double-tap guard in this class (the other test moves the clock past it)
        click(activity, R.id.yc_create_order);
        StubServer.Call call = awaitCall(server, "passenger/pNewOrder");
        assertEquals(start.getText().toString(), call.param("fromName"));
        TencentLocationManager.setStandInLocation(null);
        page.pause().stop().destroy();
    }
}
