/*
 * Runs the airport order screens end to end against the stub server: a pick-up driven by a flight
 * number, a drop-off whose airport is chosen through a city list and an airport search, and the
 * letter side bar of the city list. Each child screen is built by hand from the intent its parent
 * started and is then driven. Its result code and intent are passed back with returnResult or
 * receiveResult, which is how the parent's form is filled. Every order tap goes through publish,
 * so the clock moves forward before each one. OrderStore holds the shared order and is cleared
 * after each test.
 */
package com.melnodex.passenger.bussiness.order.pickup;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfo;
import com.melnodex.passenger.bussiness.order.airport.ui.activity.AirportCityPickActivity;
import com.melnodex.passenger.bussiness.order.airport.ui.activity.AirportSearchActivity;
import com.melnodex.passenger.bussiness.order.airport.ui.activity.FlightInfoInputActivity;
import com.melnodex.passenger.bussiness.order.airport.ui.component.SideBar;
import com.melnodex.passenger.bussiness.order.send.YCarSendAirportActivity;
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

import server.StubServer;

/** Airport rides: pick-up with a flight number, drop-off at an airport picked by city. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class YCarPickUpAirportActivityTest {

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

    /** Hands the result of a screen back to the activity that started it. */
    private static void returnResult(Activity from, Intent request, Activity started) {
        // Reads the result code and result intent the started screen set and delivers them to the
        // parent as the answer to the request. The request must therefore be the intent the parent
        // started.
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /**
     * publish increments this before each tap, so the clock moves 1, then 2, then 3 hours, and
     * every tap lands at least an hour after the one before.
     */
    private static int taps;

    private static void publish(Activity activity) throws Exception {
        // The double-tap guard keeps the last tap time of earlier tests: move the clock past it.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(++taps));
        click(activity, R.id.yc_create_order);
    }

    @Test
    public void picksUpAFlightAtItsArrivalAirport() throws Exception {
        logIn(server, "13900004444");
        // the backend knows today's MU5101 from Beijing to Pudong (a stand-in step)
        call(server, "stub/flight/add?flight=MU5101&date=" + java.time.LocalDate.now()
                + "&dep=PEK&arr=PVG&dep_time=08:00&arr_time=10:15");
        // The form is built only after the stub knows the flight, so the flight lookup can find
        // it.
        YCarPickUpAirportActivity activity = Robolectric.buildActivity(YCarPickUpAirportActivity.class).setup().get();
        run(1000);

        click(activity, R.id.ycar_flight_number);
        Intent request = shadowOf(activity).getNextStartedActivity();
        FlightInfoInputActivity input = Robolectric.buildActivity(FlightInfoInputActivity.class, request).setup().get();
        ((EditText) input.findViewById(R.id.flightinfoinput_number)).setText("mu5101");
        click(input, R.id.flightinfoinput_hook);
        PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The date popup is expected to be shown with animation style 0.
        assertEquals(0, dates.getAnimationStyle());
        dates.getContentView().findViewById(R.id.car_picker_btn_confirm).performClick();
        StubServer.Call flight = awaitCall(server, "passenger/pAirportShuttle/getFlightAirport");
        assertEquals("MU5101", flight.param("flight"));
        // The input screen's result is read from its shadow below, so the test waits until the
        // screen is finishing before handing that result back.
        assertTrue(await(input::isFinishing));
        returnResult(activity, request, input);

        assertEquals("MU5101", ((TextView) activity.findViewById(R.id.ycar_flight_number)).getText().toString());
        // The start address is the arrival terminal returned by the flight lookup, not an address
        // the passenger picked.
        assertEquals("上海浦东国际机场T2", OrderStore.getOrder().getStartAddress().getName());
        click(activity, R.id.groupEndPoi);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                addressResult(address("人民广场", 31.2304, 121.4737)));
        assertTrue(await(() -> OrderStore.getOrder().departureCarType != null));

        // Pick-up 30 minutes after landing, changed to 50 in the minutes picker.
        click(activity, R.id.groupTime);
        android.support.v4.app.DialogFragment minutes = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("flight_time_picker");
        ((com.didi.sdk.view.wheel.Wheel) minutes.getDialog().findViewById(R.id.ycar_minute_picker)).setSelectedIndex(4);
        minutes.getDialog().findViewById(R.id.ycar_yes).performClick();
        assertTrue(((TextView) activity.findViewById(R.id.yc_time)).getText().toString().contains("50"));

        publish(activity);
        StubServer.Call call = awaitCall(server, "passenger/pNewOrder");
        assertEquals("3", call.param("otype"));
        // This matches the 50 minutes picked, since 50 × 60 = 3000.
        assertEquals("3000", call.param("depart_delay_time"));
        assertEquals("MU5101", call.param("traffic_number"));
        // The terminal sent is the one the flight lookup gave as the start address.
        assertEquals("PVG-T2", call.param("airport_id"));
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(TravelWaitingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void dropsOffAtAnAirportOfAnotherCity() throws Exception {
        logIn(server, "13900005555");
        YCarSendAirportActivity activity = Robolectric.buildActivity(YCarSendAirportActivity.class).setup().get();
        run(1000);
        click(activity, R.id.groupStartPoi);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                addressResult(address("人民广场", 31.2304, 121.4737)));

        // The destination: an airport, searched in a city picked from the city list.
        click(activity, R.id.groupEndPoi);
        Intent request = shadowOf(activity).getNextStartedActivity();
        AirportSearchActivity search = Robolectric.buildActivity(AirportSearchActivity.class, request).setup().get();
        click(search, R.id.airport_search_header_city);
        // startNext builds the activity that the search screen started for the city pick.
        AirportCityPickActivity cities = startNext(search, AirportCityPickActivity.class);
        ListView cityList = cities.findViewById(R.id.allCityList);
        assertTrue(await(() -> cityList.getAdapter() != null && cityList.getAdapter().getCount() > 0));
        // Walks the adapter from position 0 until the city name is 北京. The loop has no end check
        // of its own and relies on 北京 being in the list.
        int beijing = 0;
        while (!"北京".equals(((com.melnodex.passenger.bussiness.order.database.FlightCityBean)
                cityList.getAdapter().getItem(beijing)).getCityName())) {
            beijing++;
        }
        cityList.performItemClick(null, beijing, 0);
        // Passes the city screen's result straight to the search screen as the answer to its city
        // request.
        shadowOf(search).receiveResult(new Intent(search, AirportCityPickActivity.class),
                shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        ListView airports = search.findViewById(R.id.airport_search_result_list);
        // Waits until the result list has rows and its first airport's area is "1"; only then is
        // row 0 taken.
        assertTrue(await(() -> airports.getAdapter().getCount() > 0
                && "1".equals(((AirportInfo) airports.getAdapter().getItem(0)).getArea())));
        airports.performItemClick(null, 0, 0);
        returnResult(activity, request, search);
        assertEquals("北京首都国际机场T3", OrderStore.getOrder().getEndAddress().getName());

        assertTrue(await(() -> OrderStore.getOrder().departureCarType != null));
        publish(activity); // no time yet: the picker opens instead
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.car_picker_btn_confirm).performClick();
        // This second tap comes after a further two hours, now with a time set, and it sends the
        // order.
        publish(activity);
        StubServer.Call call = awaitCall(server, "passenger/pNewOrder");
        assertEquals("4", call.param("otype"));
        assertEquals("PEK-T3", call.param("airport_id"));
        assertEquals("人民广场", call.param("fromName"));
    }

    @Test
    public void theCitySideBarPicksTheLetterTouched() throws Exception {
        logIn(server, "13900007777");
        AirportCityPickActivity cities = Robolectric.buildActivity(AirportCityPickActivity.class).setup().get();
        ListView cityList = cities.findViewById(R.id.allCityList);
        SideBar bar = cities.findViewById(R.id.sidrbar);
        // The bar needs a laid-out height before a touch position can be mapped to one of its
        // rows.
        assertTrue(await(() -> cityList.getAdapter() != null && bar.getHeight() > 0));

        // The bar's rows: the star, then A to Z; a finger on the row of S.
        int row = 1 + java.util.Arrays.asList(SideBar.LETTERS).indexOf("S");
        // The bar is treated as LETTERS.length + 1 equal rows, and y is the middle of the chosen
        // row. With the 26 letters A to Z, S has index 18, so row is 19 and y = height × 19.5 /
        // 27.
        float y = bar.getHeight() * (row + 0.5f) / (SideBar.LETTERS.length + 1);
        // The touch goes down at the horizontal centre of the bar, at the height of that row.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        String shown = ((TextView) cities.findViewById(R.id.contactlist_index)).getText().toString();
        // The preferences object outlives this test's app, whose city table goes: forget the list's version.
        com.melnodex.passenger.lib.utils.AppPreferences.getInstance().setCityListVersion(0);
        // The assertion comes after the version reset, so the reset still runs when the letter
        // shown is wrong.
        assertEquals("S", shown);
    }
}
