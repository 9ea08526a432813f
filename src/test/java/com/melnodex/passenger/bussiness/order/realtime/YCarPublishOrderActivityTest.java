/*
 * Exercises the call-now screen against the stub server: both addresses, the estimate request, a
 * car type choice, a ride for another person, and the order request that follows. Child screens
 * are built from the intents the screen starts. Their effect is checked in OrderStore, in the
 * screen's text, or in the parameters the stub server recorded. One test replaces the estimate
 * route with a reply that has no fee and registers the standard routes again afterwards. Another
 * checks that a passenger saved on the passengers screen is listed when that screen opens again.
 */
package com.melnodex.passenger.bussiness.order.realtime;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.order.common.YCarPassengersActivity;
import com.melnodex.passenger.bussiness.order.common.YCarPublishCarTypeActivity;
import com.melnodex.passenger.bussiness.order.database.PassengerInfo;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.OrderRoutes;
import server.StubServer;

/** Call a car now: start and destination, estimate, car type, another passenger, then publish. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class YCarPublishOrderActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
    }

    @After
    public void tearDown() {
        resetOrder();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stopAfterApp(server);
    }

    @Test
    public void publishesTheOrderForAnotherPassenger() throws Exception {
        // The home screen has set up push on the main thread before this screen opens.
        com.didi.sdk.push.tencent.Push.getInstance();
        logIn(server, "13900003333");
        // The clock moves an hour before the screen opens, so the create-order tap later is not
        // taken for a repeat of an earlier test's tap.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
        YCarPublishOrderActivity activity = Robolectric.buildActivity(YCarPublishOrderActivity.class).setup().get();
        run(1000); // entrance animation, then the address page

        // Only a start: the address page stays, and it offers nothing to publish.
        click(activity, R.id.yc_start_address);
        com.didi.sdk.component.search.address.model.Address start = address("人民广场", 31.2304, 121.4737);
        // The order request must send this uid back as default_f_uid.
        start.setUid("poi-start");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                addressResult(start));
        run(500);
        // The button is missing rather than disabled: with only a start, it is not in the view
        // tree yet.
        assertNull(activity.findViewById(R.id.yc_create_order));

        click(activity, R.id.yc_end_address);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                addressResult(address("虹桥火车站", 31.1947, 121.3203)));
        run(500);
        TextView create = activity.findViewById(R.id.yc_create_order);
        // Once the end address is in, the button exists and is enabled.
        assertTrue(create.isEnabled());

        // Estimate for the car type from the city's configuration.
        assertTrue(await(() -> OrderStore.getOrder().departureCarType != null));
        StubServer.Call estimate = awaitCall(server, "ycarpassenger/pGetEstimatePrice");
        // The estimate request carries the destination latitude of 虹桥火车站.
        assertEquals("31.1947", estimate.param("tlat"));
        TextView price = activity.findViewById(R.id.yc_car_price);
        assertTrue(await(() -> price.getText().toString().matches(".*\\d.*")));

        // The car type list: pick the first level.
        click(activity, R.id.groupCarType);
        YCarPublishCarTypeActivity types = startNext(activity, YCarPublishCarTypeActivity.class);
        android.support.v7.widget.RecyclerView list = types.findViewById(R.id.ycar_car_type_recycler_view);
        // A RecyclerView creates its child views only after measure and layout. Without these two
        // calls, getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // Picking a level finishes the car type screen at once.
        assertTrue(types.isFinishing());

        // Preferences: ride for another person through the passengers screen.
        click(activity, R.id.groupPeferenceSetting);
        // The preferences dialog is whichever dialog was shown last.
        Dialog preferences = ShadowDialog.getLatestDialog();
        preferences.findViewById(R.id.groupPasger).performClick();
        YCarPassengersActivity passengers = startNext(activity, YCarPassengersActivity.class);
        ((EditText) passengers.findViewById(R.id.otherpsg_name)).setText("王小明");
        ((EditText) passengers.findViewById(R.id.otherpsg_phone)).setText("13812345678");
        // The title bar's right text saves the other passenger and closes the screen.
        passengers.findViewById(R.id.common_title_bar_right_text).performClick();
        assertTrue(passengers.isFinishing());
        // The dialog is saved after the passengers screen has closed, and that puts the name into
        // the preferences line checked below.
        preferences.findViewById(R.id.buttonSave).performClick();
        run(500);
        assertTrue(((TextView) activity.findViewById(R.id.textviewperferences)).getText().toString().contains("王小明"));

        click(activity, R.id.yc_create_order);
        StubServer.Call call = awaitCall(server, "passenger/pNewOrder");
        assertNotNull(call);
        assertEquals("人民广场", call.param("fromName"));
        assertEquals("虹桥火车站", call.param("toName"));
        // The phone sent is the other passenger's, not the logged-in number 13900003333.
        assertEquals("13812345678", call.param("callcar_phone"));
        assertEquals("poi-start", call.param("default_f_uid")); // the default start is the start
        // The waiting screen may be started from the activity or from the application context, so
        // a pending start in either queue ends the wait.
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null
                || shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(TravelWaitingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** An estimate whose item carries no fee: the page stays open and shows no price from it. */
    @Test
    public void anEstimateWithoutAFeeLeavesThePageOpen() throws Exception {
        // The estimate route is replaced with a reply whose single item has car_level but no fee.
        server.route("ycarpassenger/pGetEstimatePrice", (call, s) -> StubServer.ok("estimate_data",
                java.util.Collections.singletonList(java.util.Collections.singletonMap("car_level", 10100))));
        try {
            logIn(server, "13900003338");
            YCarPublishOrderActivity activity = Robolectric.buildActivity(YCarPublishOrderActivity.class).setup().get();
            run(1000);
            click(activity, R.id.yc_start_address);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                    addressResult(address("人民广场", 31.2304, 121.4737)));
            click(activity, R.id.yc_end_address);
            // The last request is captured before the end address arrives, so the wait below only
            // passes on a request made after it.
            StubServer.Call earlier = server.lastCall("ycarpassenger/pGetEstimatePrice");
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                    addressResult(address("虹桥火车站", 31.1947, 121.3203)));
            assertTrue(await(() -> server.lastCall("ycarpassenger/pGetEstimatePrice") != earlier));
            run(1000);
            assertFalse(activity.isFinishing());
            // No digit in the price text means nothing from this estimate was shown.
            assertFalse(((TextView) activity.findViewById(R.id.yc_car_price)).getText().toString().matches(".*\\d.*"));
        } finally {
            // Registers the standard order routes again, so later tests get the normal estimate
            // reply even when this test fails.
            OrderRoutes.register(server);
        }
    }

    @Test
    public void anEarlierPassengerShowsWithHisPhone() throws Exception {
        logIn(server, "13900003337");
        // as YCarPassengersActivity.startNew opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YCarPassengersActivity.class)
                .putExtra(YCarPassengersActivity.PASSENGER_INFO_KEY, new PassengerInfo());
        YCarPassengersActivity passengers = Robolectric.buildActivity(YCarPassengersActivity.class, open).setup().get();
        ((EditText) passengers.findViewById(R.id.otherpsg_name)).setText("王小明");
        ((EditText) passengers.findViewById(R.id.otherpsg_phone)).setText("13812345678");
        // Confirming stores the passenger that the next screen is expected to list.
        passengers.findViewById(R.id.common_title_bar_right_text).performClick();

        // The next time the screen lists him under the earlier passengers, with his phone.
        open.putExtra(YCarPassengersActivity.PASSENGER_INFO_KEY, new PassengerInfo());
        passengers = Robolectric.buildActivity(YCarPassengersActivity.class, open).setup().get();
        ListView history = passengers.findViewById(R.id.flightinfoinput_history);
        // Position 1 is read, not 0, so the saved passenger is expected as the second row. getView
        // builds that row without the list being laid out.
        View row = history.getAdapter().getView(1, null, history);
        assertEquals("王小明", ((TextView) row.findViewById(R.id.adapter_otherpassenger_name)).getText().toString());
        assertEquals("13812345678", ((TextView) row.findViewById(R.id.adapter_otherpassenger_phone)).getText().toString());
    }
}
