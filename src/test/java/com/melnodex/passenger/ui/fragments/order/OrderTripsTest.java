/*
 * Feeds a parsed trip list to the trips fragment as a host command bundle. It checks the rows the
 * fragment draws, the balance dialog that a payable row opens, and the empty state with its
 * button. The host here keeps only each message's what code, so the last entry is the most recent
 * message. The same bundle is reused for the second update: it keeps command 1012 and result 0 and
 * swaps only the data.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.passenger.DhfEnv;
import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.data.parsers.TripListParser;
import com.melnodex.passenger.ui.container.DHFMainActivity;
import com.melnodex.passenger.ui.dialog.BalanceDialog;
import com.melnodex.passenger.ui.fragments.HostHandler;
import com.melnodex.passenger.util.FragmentHelper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The trips list over the DHF home: trips shown, a trip to pay opens the balance question. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class OrderTripsTest {
    @Rule
    public final DhfEnv env = new DhfEnv();

    @Test
    public void tripsAreListedAndAnUnpaidTripAsksForTheBalance() throws Exception {
        env.signedIn("13900000011");
        DHFMainActivity a = env.startMain(null);
        List<Integer> toHost = new ArrayList<>();
        FragmentOrderTrips f = new FragmentOrderTrips();
        f.setHost(new HostHandler((Message m) -> toHost.add(m.what)));
        FragmentHelper.show(a.getSupportFragmentManager(), f, FragmentOrderTrips.TAG);
        DhfEnv.settle(a);

        TripListParser parser = new TripListParser();
        // There are two trips: order 31 with status 45, which the first row must show as 待支付, and
        // order 32 with status 21.
        parser.parseData(new JSONObject("{\"trips\":["
                + "{\"orderId\":31,\"startAddr\":\"Airport T3\",\"endAddr\":\"Guomao\",\"orderTime\":\"2026-12-01 08:00\",\"orderStatus\":45},"
                + "{\"orderId\":32,\"startAddr\":\"Guomao\",\"endAddr\":\"Xidan\",\"orderTime\":\"2026-12-02 09:00\",\"orderStatus\":21}]}"));
        Bundle b = new Bundle();
        b.putInt("key_command_type", 1012);
        b.putInt("key_command_result", 0);
        b.putSerializable("key_data", parser.tripList);
        f.update(b);
        DhfEnv.settle(a);

        ListView list = f.getView().findViewById(R.id.id_list_trips);
        assertEquals(2, list.getAdapter().getCount());
        // A ListView creates its child rows only on layout, so it is measured and laid out at 480
        // x 800; without this, getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView status = list.getChildAt(0).findViewById(R.id.trip_status);
        assertEquals("待支付", status.getText().toString());
        list.getChildAt(0).findViewById(R.id.trip_pay).performClick();
        DhfEnv.settle(a);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag(BalanceDialog.FRAGMENT_TAG));

        // Putting an empty list into the same bundle must switch the fragment to its empty layout.
        b.putSerializable("key_data", new ArrayList<TripListParser.Trip>());
        f.update(b);
        f.getView().findViewById(R.id.id_btn_trip_car_later).performClick();
        DhfEnv.settle(a);
        // A visibility of 0 is View.VISIBLE.
        assertEquals(0, f.getView().findViewById(R.id.id_layout_trips_empty).getVisibility());
        // The tap on the call-later button must leave 1001 as the latest what code the host
        // recorded.
        assertEquals(Integer.valueOf(1001), toHost.get(toHost.size() - 1));
    }
}
