/*
 * Shows the VIP and taxi accepted screens on the main activity and feeds them command Bundles
 * through update, as the order flow would, then taps their favourite and rating buttons and checks
 * the requests the test server recorded. The event helper builds each Bundle with a command type,
 * a result of 0 and a serializable payload, and tests add extra keys where a command needs them.
 * The VIP test sends an order, then a driver, then a state change, in that order, before it uses
 * the buttons, while the taxi test sends only its driver command.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.os.Bundle;
import android.widget.TextView;

import com.melnodex.passenger.DhfEnv;
import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.data.CityInfo;
import com.melnodex.passenger.data.VipDriver;
import com.melnodex.passenger.data.parsers.DriverAcceptedParser;
import com.melnodex.passenger.data.parsers.OrderChangeParser;
import com.melnodex.passenger.model.order.OrderDetailModel;
import com.melnodex.passenger.ui.container.DHFMainActivity;
import com.melnodex.passenger.util.FragmentHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import server.DhfRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The taxi/VIP accepted screens over the DHF home: favourite the driver, evaluate the trip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class OrderAcceptedScreensTest {
    @Rule
    public final DhfEnv env = new DhfEnv();

    private static Bundle event(int type, Object data) {
        Bundle b = new Bundle();
        b.putInt("key_command_type", type);
        b.putInt("key_command_result", 0);
        // The cast throws if the payload is not Serializable; a null payload passes and is stored
        // as null.
        b.putSerializable("key_data", (java.io.Serializable) data);
        return b;
    }

    @Test
    public void vipDriverIsFavouritedAndTripPraised() throws Exception {
        env.signedIn("13900000002");
        DHFMainActivity a = env.startMain(null);
        FragmentVipAccepted f = new FragmentVipAccepted();
        FragmentHelper.show(a.getSupportFragmentManager(), f, "vip_accepted");
        DhfEnv.settle(a);

        OrderDetailModel order = new OrderDetailModel();
        order.city = new CityInfo();
        order.city.cityId = 1;
        Bundle placed = event(2003, order);
        // The order id travels under its own key beside the payload, and the favourite request
        // later sends it as order_id.
        placed.putLong("key_order_id", 555L);
        f.update(placed);
        VipDriver driver = new VipDriver();
        driver.setDriverId(7);
        driver.setDriverName("Wang");
        Bundle accepted = event(2009, null);
        // The driver comes under key_vip_driver, while key_data stays null for this command.
        accepted.putSerializable("key_vip_driver", driver);
        f.update(accepted);
        OrderChangeParser onBoard = new OrderChangeParser();
        onBoard.status = 39;
        f.update(event(2105, onBoard));
        assertEquals("Wang", ((TextView) f.getView().findViewById(R.id.txt_name)).getText().toString());

        f.getView().findViewById(R.id.btn_favor).performClick();
        // The list is taken once and read again after later clicks, so the test relies on it
        // filling as requests to customer paths arrive.
        List<Map<String, Object>> sent = DhfRoutes.sent(env.server, "customer");
        // The favourite label switching shows the request was answered; before that the list may
        // still be empty.
        DhfEnv.await(() -> ((TextView) f.getView().findViewById(R.id.txt_favorite)).getText().toString().equals("取消收藏"));
        assertEquals("/customer/favoriteDriver", sent.get(0).get("path"));
        assertEquals("7", sent.get(0).get("driver_id"));
        assertEquals("555", sent.get(0).get("order_id"));
        assertEquals("取消收藏", ((TextView) f.getView().findViewById(R.id.txt_favorite)).getText().toString());

        f.getView().findViewById(R.id.btn_praise).performClick();
        DhfEnv.await(() -> !f.getView().findViewById(R.id.btn_praise).isClickable());
        assertEquals("/customer/evalCar", sent.get(1).get("path"));
        // Praise sends result 0 and the signed-in phone, and afterwards complain is no longer
        // clickable either.
        assertEquals("0", sent.get(1).get("result"));
        assertEquals("13900000002", sent.get(1).get("phone"));
        assertFalse(f.getView().findViewById(R.id.btn_complain).isClickable());
    }

    @Test
    public void taxiTripIsRated() throws Exception {
        env.signedIn("13900000003");
        DHFMainActivity a = env.startMain(null);
        FragmentTaxiAccepted f = new FragmentTaxiAccepted();
        FragmentHelper.show(a.getSupportFragmentManager(), f, "taxi_accepted");
        DhfEnv.settle(a);

        DriverAcceptedParser driver = new DriverAcceptedParser();
        driver.orderId = 77;
        driver.driverName = "Li";
        driver.driverLicense = "A-12345";
        // Command 1103 carries the taxi driver parser, whose orderId is what the comment request
        // sends.
        f.update(event(1103, driver));
        assertEquals("Li", ((TextView) f.getView().findViewById(R.id.driver_name)).getText().toString());

        f.getView().findViewById(R.id.comment_button).performClick();
        DhfEnv.await(() -> !f.getView().findViewById(R.id.comment_button).isClickable());
        List<Map<String, Object>> sent = DhfRoutes.sent(env.server, "taxi");
        assertEquals("/taxi/comment", sent.get(0).get("path"));
        assertEquals("77", sent.get(0).get("orderId"));
        // Rating the trip also stops the tip button from being clickable.
        assertFalse(f.getView().findViewById(R.id.tip_button).isClickable());
    }
}
