/*
 * Exercises booking a ride for later from the main container. One test opens the booking page with
 * a filled Bundle, then checks the order on the stub server and the row count of the booked-rides
 * list. The other sets the booking picker's wheels and reads the time text the container shows.
 * Both tests log in and fix a location first, and the first also waits until AppState holds that
 * location before it books.
 */
package com.melnodex.module.ui.container;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.OldV1Env;
import com.melnodex.global.AppState;
import com.melnodex.global.MelnodexApp;
import com.melnodex.module.ui.container.page.Page_Main;
import com.melnodex.module.ui.container.widget.WheelView;
import com.melnodex.passenger.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import server.OldV1Routes;

import static com.melnodex.OldV1Env.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A ride booked for later is kept and listed on the booked-rides screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class BookedRidesTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void bookedRideIsListed() throws Exception {
        env.loggedIn("13800000004", "0");
        // The fixed location is what the main container receives, and the wait below makes sure
        // AppState has it before the booking page is opened.
        env.fix(31.230416, 121.473701, "上海市", "上海市人民广场");
        MelnodexMainContainer main = Robolectric.buildActivity(MelnodexMainContainer.class).setup().get();
        assertTrue(env.await(() -> AppState.getInstance().bdLocation != null));

        // The Bundle carries the booking fields under the keys the opened page reads, and only the
        // destination is checked on the server afterwards.
        Bundle booking = new Bundle();
        booking.putInt("ordertype", 2);
        booking.putString("startposition", "人民广场");
        booking.putString("endposition", "浦东机场");
        booking.putString("appointDate", "2");
        booking.putString("appointTime", "9:30:00");
        booking.putInt("tip", 10);
        main.openPage(1002, booking);
        // A non-null currentOrderId in AppState signals that the order request has finished, so
        // only then is the server's last order read.
        assertTrue(env.await(() -> AppState.getInstance().currentOrderId != null));
        Map<String, Object> order = OldV1Routes.lastOrder(env.server);
        assertEquals("浦东机场", order.get("target"));

        // The booked-rides screen is built after the order exists, so its single row can only come
        // from the booking just placed.
        MyAppointActivity booked = Robolectric.buildActivity(MyAppointActivity.class).setup().get();
        ListView list = (ListView) booked.findViewById(R.id.reserveList);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void bookingTimeReadsAsDayAndClockTime() throws Exception {
        env.loggedIn("13800000006", "0");
        env.fix(31.230416, 121.473701, "上海市", "上海市人民广场");
        MelnodexMainContainer main = Robolectric.buildActivity(MelnodexMainContainer.class).setup().get();
        RelativeLayout pages = (RelativeLayout) main.findViewById(R.id.Page_Container);
        // Clicks would miss their views before the main page is in the container, so the test
        // waits for Page_Main first.
        assertTrue(env.await(() -> pages.getChildAt(0) instanceof Page_Main));
        click(main, R.id.btn_immediate_taxi);
        assertTrue(env.await(() -> main.findViewById(R.id.linearpretime) != null));
        // linearpretime appears only after btn_immediate_taxi has been clicked, and clicking it
        // opens the picker as the latest popup window.
        click(main, R.id.linearpretime);

        // tomorrow, 10:30 on the picker's wheels
        View picker = shadowOf(env.app).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.date)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.hours)).setCurrentItem(10);
        ((WheelView) picker.findViewById(R.id.mins)).setCurrentItem(2);
        // Confirming writes the picked day and time into txtpreorder, and with items 1, 10 and 2
        // that reads 明天10时30分, so item 2 of the minute wheel shows as 30.
        picker.findViewById(R.id.confirm).performClick();
        assertEquals("明天10时30分", ((TextView) main.findViewById(R.id.txtpreorder)).getText().toString());
    }
}
