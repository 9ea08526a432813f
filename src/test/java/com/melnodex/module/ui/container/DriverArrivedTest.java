/*
 * Follows an order from placement to rating. The server is told that a driver accepts and then
 * arrives, and after each change a polling action is broadcast, after which the test waits until
 * the page shows the new state. The trip is then shared through the wxApi object held by the
 * container, and the passenger gets out through the finish popup. The server order is then checked
 * for points and status.
 */
package com.melnodex.module.ui.container;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.OldV1Env;
import com.melnodex.global.AppState;
import com.melnodex.global.MelnodexApp;
import com.melnodex.global.Polling2Manager;
import com.melnodex.global.Polling3Manager;
import com.melnodex.module.account.MelnodexAppOrders;
import com.melnodex.module.ui.container.page.PageAcceptOrderArrived;
import com.melnodex.passenger.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.OldV1Routes;

import static com.melnodex.OldV1Env.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The driver takes the order and arrives; the passenger gets out and rates; the trip is shared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class DriverArrivedTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void driverArrivesPassengerRatesAndShares() throws Exception {
        env.loggedIn("13800000002", "0");
        OldV1Routes.driverOnline(env.server, "d7", "Zhao", "B777", "13900000007", 31.2320, 121.4750);
        OldV1Routes.shareText(env.server, "1", "I took a taxi");
        env.fix(31.230416, 121.473701, "上海市", "上海市人民广场");
        // openWaitingPage places an order to this destination. A non-null currentOrderId shows the
        // request finished, and the server's order map is then kept for the order id and the later
        // checks.
        MelnodexMainContainer main = MelnodexAppOrders.openWaitingPage("外滩");
        RelativeLayout pages = (RelativeLayout) main.findViewById(R.id.Page_Container);
        assertTrue(env.await(() -> AppState.getInstance().currentOrderId != null));
        Map<String, Object> placed = OldV1Routes.lastOrder(env.server);

        // The accept is keyed on the order id the server assigned, which is read from the placed
        // order map.
        OldV1Routes.driverAccepts(env.server, String.valueOf(placed.get("orderid")), "d7");
        // The Polling2Manager action is broadcast by hand, and the test waits until the accept
        // shows on the page.
        env.app.sendBroadcast(new Intent(Polling2Manager.pollingAction));
        assertTrue("driver on the way", env.await(() -> pages.getChildAt(0) instanceof PageAcceptOrderArrived
                && "Zhao".equals(((TextView) main.findViewById(R.id.tvDriverName)).getText().toString())));

        // The distance text must be digits followed by 米, so any computed distance passes but an
        // empty text does not.
        assertTrue("the driver's distance", env.await(() -> ((TextView) main.findViewById(R.id.textSuffix)).getText().toString().matches("\\d+米")));

        OldV1Routes.driverArrives(env.server, String.valueOf(placed.get("orderid")));
        // Arrival is delivered through Polling3Manager's action, which is a different broadcast
        // from the one used for the accept.
        env.app.sendBroadcast(new Intent(Polling3Manager.pollingAction));
        assertTrue("driver arrived", env.await(() -> main.findViewById(R.id.arrived_view).isShown()));

        click(main, R.id.share_btn);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the share chooser is the one this test expects to send to WeChat, and the last
        // request on wxApi then carries the share text seeded on the server.
        choose.getListView().performItemClick(null, 1, 1);
        com.tencent.mm.sdk.c.h_2 sent = (com.tencent.mm.sdk.c.h_2) main.wxApi.getLastRequest();
        assertEquals("I took a taxi", sent.c.c);

        click(main, R.id.btnOrderComplete);
        PopupWindow finish = org.robolectric.Shadows.shadowOf(env.app).getLatestPopupWindow();
        // btn_get_out in the finish popup sends the rating, after which points appear on the
        // server order and its status reads 5.
        finish.getContentView().findViewById(R.id.btn_get_out).performClick();
        assertTrue("rated", env.await(() -> placed.get("points") != null));
        assertEquals(5, placed.get("status"));
    }
}
