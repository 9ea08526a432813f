/*
 * Fills the booked-car form and the airport form on the main activity, then checks the
 * OrderDetailModel each one sends to its host. setUp signs in and starts the activity. It puts a
 * one-city config and a one-airport config straight onto AppContext's static fields and seeds two
 * searchable places on the maps server. tearDown clears those statics. show attaches a HostHandler
 * that copies each message into toHost, then sends the form a draft with the given time type; the
 * tests drive the city, address, time, car and flight pickers in turn before submitting.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.passenger.DhfEnv;
import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.data.CityInfo;
import com.melnodex.passenger.data.parsers.AirportListParser;
import com.melnodex.passenger.data.parsers.CityListParser;
import com.melnodex.passenger.model.order.OrderDetailModel;
import com.melnodex.passenger.ui.container.DHFMainActivity;
import com.melnodex.passenger.ui.dialogs.AddressPickerDialog;
import com.melnodex.passenger.ui.dialogs.CityPickerFragment;
import com.melnodex.passenger.ui.dialogs.FlightNumberFragment;
import com.melnodex.passenger.ui.dialogs.ServiceTypeDialog;
import com.melnodex.passenger.ui.fragments.BaseFragment;
import com.melnodex.passenger.ui.fragments.HostHandler;
import com.melnodex.passenger.util.FragmentHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.MapsRoutes;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order form (car type, booked time) and the airport form over the DHF home, to the host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class OrderFormsTest {
    @Rule
    public final DhfEnv env = new DhfEnv();
    private DHFMainActivity a;
    /**
     * Messages the form sent to its host, in order; each is copied with Message.obtain because a
     * handled message can be recycled.
     */
    private final List<Message> toHost = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        env.signedIn("13900000021");
        a = env.startMain(null);
        CityInfo beijing = new CityInfo();
        beijing.cityId = 1;
        beijing.cityName = "北京";
        // Fresh parsers replace whatever the app loaded, so the pickers below offer just this city
        // and its one airport.
        AppContext.cityConfig = new CityListParser();
        AppContext.cityConfig.cityVipList.add(beijing);
        AppContext.airportConfig = new AirportListParser();
        AppContext.airportConfig.parseData(new JSONObject(
                "{\"airports\":[{\"aid\":5,\"cityId\":1,\"name\":\"首都机场T3\",\"lat\":40.05,\"lng\":116.61}]}"));
        MapsRoutes.addPlace(env.server, "国贸大厦", "北京市朝阳区建国门外大街1号", 39.909, 116.461);
        MapsRoutes.addPlace(env.server, "西单商场", "北京市西城区西单北大街120号", 39.911, 116.374);
    }

    @After
    public void tearDown() {
        // Static fields outlive the test, so they are reset here for later tests.
        AppContext.cityConfig = null;
        AppContext.airportConfig = null;
    }

    private void show(BaseFragment f, int command, int timeType) throws Exception {
        f.setHost(new HostHandler((Message m) -> toHost.add(Message.obtain(m))));
        FragmentHelper.show(a.getSupportFragmentManager(), f, "form");
        DhfEnv.settle(a);
        OrderDetailModel draft = new OrderDetailModel();
        draft.timeType = timeType;
        // Every draft gets service type 16, whatever form it goes to.
        draft.serviceType = 16;
        Bundle b = new Bundle();
        b.putInt("key_command_type", command);
        b.putInt("key_command_result", 0);
        b.putSerializable("key_data", draft);
        f.update(b);
    }

    /**
     * Settles first, so a picker opened by the last click is attached before the tag lookup; the
     * cast is unchecked, so a wrong T fails only where the result is used.
     */
    private <T> T opened(String tag) throws Exception {
        DhfEnv.settle(a);
        @SuppressWarnings("unchecked") T t = (T) a.getSupportFragmentManager().findFragmentByTag(tag);
        return t;
    }

    /** Types the keyword in the open address picker and taps the first place the search finds. */
    private void searchAndPick(String keyword) throws Exception {
        EditText input = this.<AddressPickerDialog>opened(AddressPickerDialog.TAG).getDialog().findViewById(R.id.address_input);
        input.setText(keyword);
        // The result list is taken as the second child of the input's parent, so this depends on
        // the dialog's layout order.
        ListView found = (ListView) ((ViewGroup) input.getParent()).getChildAt(1);
        // Waits until the maps search returns matches for the keyword.
        DhfEnv.await(() -> found.getAdapter().getCount() > 0);
        found.performItemClick(null, 0, 0);
    }

    private void click(BaseFragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    @Test
    public void bookedOrderWithACarTypeGoesToTheHost() throws Exception {
        FragmentPrepare f = new FragmentPrepare();
        show(f, 1001, 2);
        click(f, R.id.city_selector);
        // pick(0) takes the only city in the config set up above.
        this.<CityPickerFragment>opened(CityPickerFragment.TAG).pick(0);
        click(f, R.id.start_address);
        searchAndPick("国贸");
        click(f, R.id.end_address);
        searchAndPick("西单");
        click(f, R.id.vip_time);
        // The day label, hour and minute become the order's start time, ending in 09:30:00.
        this.<ServiceTypeDialog>opened(ServiceTypeDialog.TAG).pick("明天", 9, 30);
        View picker = f.getView().findViewById(R.id.car_picker);
        // The picker is laid out 400 wide by hand, since nothing has measured it; an ACTION_UP at
        // x 250 is the touch point the assertion expects to give car type 3.
        picker.layout(0, 0, 400, 48);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 250, 10, 0));

        click(f, R.id.submit_appoint);
        // The booked form submits with what 1004 and the order as obj.
        assertEquals(1004, toHost.get(0).what);
        OrderDetailModel order = (OrderDetailModel) toHost.get(0).obj;
        assertEquals(3, order.carType);
        assertEquals("北京", order.city.cityName);
        assertEquals("国贸大厦", order.startLocation.addr);
        assertEquals("北京市朝阳区建国门外大街1号", order.startLocation.poiAddr);
        assertEquals(39.909, order.startLocation.lat, 1e-9);
        // Start and end carry the coordinates seeded in setUp for each place.
        assertEquals(116.374, order.endLocation.lng, 1e-9);
        // The date part depends on the day the test runs, so only the time is checked.
        assertTrue(order.startTime, order.startTime.endsWith(" 09:30:00"));
    }

    @Test
    public void airportPickupWithAFlightGoesToTheHost() throws Exception {
        FragmentAirport f = new FragmentAirport();
        show(f, 1002, 2);
        click(f, R.id.ll_city_root);
        this.<CityPickerFragment>opened(CityPickerFragment.TAG).pick(0);
        click(f, R.id.et_start_address);
        // The start field opens the city picker again; pick(0) takes the only airport, whose
        // coordinates become the pickup point checked below.
        this.<CityPickerFragment>opened(CityPickerFragment.TAG).pick(0);
        click(f, R.id.et_end_address);
        searchAndPick("国贸");
        click(f, R.id.time_flag);
        this.<ServiceTypeDialog>opened(ServiceTypeDialog.TAG).pick("今天", 18, 0);
        click(f, R.id.container);
        // Once a flight is given, the start field shows the flight number and is disabled.
        this.<FlightNumberFragment>opened(FlightNumberFragment.TAG).pick("CA1234");
        DhfEnv.settle(a);
        TextView start = f.getView().findViewById(R.id.et_start_address);
        assertEquals("CA1234", start.getText().toString());
        assertFalse(start.isEnabled());

        click(f, R.id.submit_button);
        DhfEnv.settle(a);
        assertEquals(2001, toHost.get(0).what);
        OrderDetailModel order = (OrderDetailModel) toHost.get(0).obj;
        assertEquals(1, order.status);
        assertEquals(3, order.mode);
        // The pickup comes from the airport's coordinates and the dropoff from the place search.
        assertEquals(40.05, order.pickupLocation.lat, 1e-9);
        assertEquals("国贸大厦", order.dropoffLocation.addr);
        assertEquals(39.909, order.dropoffLocation.lat, 1e-9);
        // The flight time takes the picked hour and minute; only the time is checked, since the
        // date depends on the day the test runs.
        assertTrue(order.flightTime, order.flightTime.endsWith(" 18:00:00"));
    }
}
