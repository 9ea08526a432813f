/*
 * Drives the call-a-taxi flow of the main container against the stub server. A driver placed
 * online near the fixed location must appear as a map overlay. The destination is then searched, a
 * tip is picked and the order is placed, a tip is added while waiting, and the order is cancelled
 * through a confirm dialog. Each stage waits on state that the next stage needs: the page at the
 * front of Page_Container, AppState fields, or the order map the server keeps and updates in
 * place. Two shorter tests check that a call form opened with support_taxi stays usable for a city
 * missing from the config, and that a user without the honesty medal is sent to a medal screen
 * showing it inactive.
 */
package com.melnodex.module.ui.container;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.melnodex.OldV1Env;
import com.melnodex.global.AppState;
import com.melnodex.global.MelnodexApp;
import com.melnodex.module.HonestyMedal.MyHonestyMedalActivity;
import com.melnodex.module.account.MelnodexAppOrders;
import com.melnodex.module.ui.container.page.PreRoutePage;
import com.melnodex.module.ui.container.page.Page_Main;
import com.melnodex.module.ui.container.page.Page_Waiting_Order;
import com.melnodex.passenger.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.OldV1Routes;

import static com.melnodex.OldV1Env.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calling a taxi on the map: nearby cars, the order placed with a tip, a tip added while waiting, the order cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class CallTaxiTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void placeWaitTipAndCancel() throws Exception {
        env.loggedIn("13800000001", "0");
        // The driver is placed close to the passenger's fixed location below, so the nearby-car
        // query has a car to draw.
        OldV1Routes.driverOnline(env.server, "d1", "Wang", "A123", "13900000000", 31.2310, 121.4740);
        env.fix(31.230416, 121.473701, "上海市", "上海市人民广场");

        MelnodexMainContainer main = Robolectric.buildActivity(MelnodexMainContainer.class).setup().get();
        RelativeLayout pages = (RelativeLayout) main.findViewById(R.id.Page_Container);
        // Both the page at the front and the stored config reply must be present before the map
        // overlays are inspected.
        assertTrue(env.await(() -> pages.getChildAt(0) instanceof Page_Main && AppState.getInstance().configResponse != null));
        // Any ItemizedOverlay with at least one item counts as a nearby car, and which car it is
        // goes unchecked.
        assertTrue("nearby car shown", env.await(() -> main.getMapView().getOverlays().stream()
                .anyMatch(o -> o instanceof ItemizedOverlay && ((ItemizedOverlay<?>) o).size() > 0)));

        // Each click opens the next view, so before each click the test waits until that view's id
        // can be found in the activity.
        click(main, R.id.btn_immediate_taxi);
        assertTrue(env.await(() -> main.findViewById(R.id.relative_end) != null));
        click(main, R.id.relative_end);
        assertTrue(env.await(() -> main.findViewById(R.id.searchInput) != null));
        ((EditText) main.findViewById(R.id.searchInput)).setText("虹桥机场");
        click(main, R.id.searchConfirm);
        assertTrue(env.await(() -> main.findViewById(R.id.btn_next) != null));
        click(main, R.id.btn_next);
        assertTrue(env.await(() -> main.findViewById(R.id.tipConfirm) != null));
        click(main, R.id.tip5);
        click(main, R.id.tipConfirm);

        assertTrue("order placed", env.await(() -> AppState.getInstance().currentOrderId != null && pages.getChildAt(0) instanceof Page_Waiting_Order));
        // lastOrder returns the server's live order map, so this same map later shows the tip and
        // status changes without being fetched again.
        Map<String, Object> order = OldV1Routes.lastOrder(env.server);
        assertEquals("虹桥机场", order.get("target"));
        // tip5 puts 5 on the order as an Integer, and the later tip check compares against an
        // Integer in the same way.
        assertEquals(5, order.get("tip"));

        // addTipView stays hidden until btnAdd is pressed.
        assertFalse("the tip panel waits for 加小费", main.findViewById(R.id.addTipView).isShown());
        click(main, R.id.btnAdd);
        assertTrue(main.findViewById(R.id.addTipView).isShown());
        click(main, R.id.btnAdd5Yuan);
        click(main, R.id.btnRight);
        // Adding 5 while waiting makes the order's tip the new total, 5 + 5 = 10, rather than the
        // 5 that was added.
        assertTrue("tip added: the new total", env.await(() -> Integer.valueOf(10).equals(order.get("tip"))));
        assertTrue("the total shown", env.await(() -> "10".equals(((android.widget.TextView) main.findViewById(R.id.tvMonyMsg)).getText().toString())));

        click(main, R.id.btnCancelOrder);
        // Cancelling asks for confirmation first, so the latest dialog is that confirm, and its
        // positive button sends the cancel.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Status 11 on the server order, together with PreRoutePage at the front, is what this
        // test takes as cancelled.
        assertTrue("cancelled", env.await(() -> Integer.valueOf(11).equals(order.get("status")) && pages.getChildAt(0) instanceof PreRoutePage));
    }

    @Test
    public void callFormOpenedForASupportedCityCanGoOn() throws Exception {
        // This test logs no user in.
        MelnodexMainContainer main = Robolectric.buildActivity(MelnodexMainContainer.class).setup().get();
        RelativeLayout pages = (RelativeLayout) main.findViewById(R.id.Page_Container);
        assertTrue(env.await(() -> pages.getChildAt(0) instanceof Page_Main && AppState.getInstance().configResponse != null));
        // pendingText holds a city that the config list lacks, while the extras say support_taxi
        // is 1, and btn_next must still be enabled.
        AppState.getInstance().pendingText = "杭州市";
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("support_taxi", 1);
        main.openPage(1005, extras);
        assertTrue(env.await(() -> main.findViewById(R.id.btn_next) != null));
        // the city is not in the config list, but the form was opened for a city served
        assertTrue(main.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void withoutHonestyMedalNoOrderAndTheMedalShowsInactive() throws Exception {
        env.loggedIn("13800000007", "0");
        // Before the waiting page opens, the server is told that this mobile has medal=0, so the
        // order attempt instead starts MyHonestyMedalActivity.
        new java.net.URL(env.server.url() + "oldv1/stub/medal?mobile=13800000007&medal=0").openStream().close();
        env.fix(31.230416, 121.473701, "上海市", "上海市人民广场");
        MelnodexMainContainer main = MelnodexAppOrders.openWaitingPage("外滩");

        Intent[] medal = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found, because a local
        // variable captured by a lambda must be effectively final.
        assertTrue(env.await(() -> (medal[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(MyHonestyMedalActivity.class.getName(), medal[0].getComponent().getClassName());
        MyHonestyMedalActivity page = Robolectric.buildActivity(MyHonestyMedalActivity.class, medal[0]).setup().get();
        assertEquals("未激活", ((TextView) page.findViewById(R.id.tip1_tv)).getText().toString());
        assertTrue(page.findViewById(R.id.activate_iv).isShown());
    }
}
