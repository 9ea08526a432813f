/*
 * Drives each account screen against the local StubServer, with OldV1Env starting the server and
 * signing passengers in. Server-side results are read back from the server's shared store, so a
 * test can prove a request changed the stored user and not just the UI. Replies come back on other
 * threads, so most checks go through env.await, which idles the main looper for up to 200 rounds
 * until the condition holds.
 */
package com.melnodex.module.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.OldV1Env;
import com.melnodex.global.AppState2;
import com.melnodex.global.MelnodexApp;
import com.melnodex.passenger.R;
import com.melnodex.view.account.MoneyView;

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

/** The account screens of the v1 line, each against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class AccountScreensTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @SuppressWarnings("unchecked")
    Map<String, Object> user(String mobile) {
        return ((Map<String, Map<String, Object>>) env.server.store.get("oldv1.users")).get(mobile);
    }

    @Test
    public void personInfoSavesNewName() throws Exception {
        env.loggedIn("13800000011", "0");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The first wait is asserted, so the screen must have requested the user info. The second
        // wait only gives the reply time to fill originalName and is not asserted.
        assertTrue(env.await(() -> env.server.calls().stream().anyMatch(c -> "getuserinfo".equals(c.param("act")))));
        env.await(() -> false == info.isFinishing() && info.originalName != null);
        // The right button is pressed once before the name is typed and once after; the second
        // press is the one expected to send the new name.
        click(info, R.id.rightBtn);
        ((EditText) info.findViewById(R.id.item1_et)).setText("Chen");
        click(info, R.id.rightBtn);
        // Success is read from the server's store, so the name must have reached the server.
        assertTrue(env.await(() -> "Chen".equals(user("13800000011").get("name"))));
    }

    @Test
    public void personInfoEmptyNameLeavesNoSpinner() throws Exception {
        env.loggedIn("13800000016", "0");
        user("13800000016").put("name", "Li");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // Putting a name on the server first gives originalName a known value to wait for.
        assertTrue(env.await(() -> "Li".equals(info.originalName)));
        click(info, R.id.rightBtn);
        ((EditText) info.findViewById(R.id.item1_et)).setText("");
        click(info, R.id.rightBtn);
        Dialog shown = ShadowDialog.getLatestDialog();
        // An empty name must not leave a progress dialog showing; any other latest dialog, or a
        // dismissed one, passes.
        assertFalse(shown instanceof ProgressDialog && shown.isShowing());
    }

    @Test
    public void passwordChange() throws Exception {
        env.loggedIn("13800000012", "0");
        // A fix is reported and the main container started first, and the test waits for
        // AppState's bdLocation, so the change screen opens with a location already known.
        env.fix(31.230416, 121.473701, "上海市", "上海市人民广场");
        Robolectric.buildActivity(com.melnodex.module.ui.container.MelnodexMainContainer.class).setup();
        env.await(() -> com.melnodex.global.AppState.getInstance().bdLocation != null);
        Bundle which = new Bundle();
        // With which = 2 the password fields are filled next; the old password pw is the one
        // loggedIn gave the account.
        which.putInt("which", 2);
        PersonInfoChangeActivity change = Robolectric.buildActivity(PersonInfoChangeActivity.class,
                new Intent(env.app, PersonInfoChangeActivity.class).putExtras(which)).setup().get();
        ((EditText) change.findViewById(R.id.pswd_item1_et)).setText("pw");
        ((EditText) change.findViewById(R.id.pswd_item2_et)).setText("newpw");
        click(change, R.id.up_confirm_btn);
        assertTrue(env.await(() -> "newpw".equals(user("13800000012").get("password"))));
        assertTrue(env.await(() -> com.melnodex.prefs.PassengerPrefs.getUserPassword() != null));
        // On the device only a five-asterisk mask is kept, and no value in the melnodex_passenger
        // preferences equals the new password.
        assertEquals("*****", com.melnodex.prefs.PassengerPrefs.getUserPassword());
        assertFalse(env.app.getSharedPreferences("melnodex_passenger", 0).getAll().containsValue("newpw"));
    }

    @Test
    public void fundsShowTheBalance() {
        AppState2.getInstance().setBalance(42.0);
        MyFundActivity funds = Robolectric.buildActivity(MyFundActivity.class).setup().get();
        MoneyView current = (MoneyView) funds.findViewById(R.id.currentMonye_view);
        assertEquals("42.0", ((TextView) current.findViewById(R.id.value_tv)).getText().toString());
    }

    /**
     * Runs at xhdpi so dimens resolve to scaled pixel sizes, which are compared with the text
     * sizes allowing 1 px of slack.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void fundsTextSizesAreTheirDimens() {
        MyFundActivity funds = Robolectric.buildActivity(MyFundActivity.class).setup().get();
        MoneyView current = (MoneyView) funds.findViewById(R.id.currentMonye_view);
        assertEquals(funds.getResources().getDimension(R.dimen.payment_textsize2),
                ((TextView) current.findViewById(R.id.value_tv)).getTextSize(), 1f);
        assertEquals(funds.getResources().getDimension(R.dimen.payment_textsize4),
                ((TextView) current.findViewById(R.id.key_tv)).getTextSize(), 1f);
    }

    @Test
    public void couponsPageFromTheServer() {
        env.loggedIn("13800000013", "0");
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        String url = shadowOf((WebView) coupons.findViewById(R.id.mycoupon)).getLastLoadedUrl();
        // Only the prefix is checked; the cityid value after it is left open.
        assertTrue(url, url.startsWith(env.server.url() + "myCoupons.php?cityid="));
    }

    @Test
    public void shareCouponSendsTheServersText() throws Exception {
        env.loggedIn("13800000014", "0");
        // The share text is registered on the server for id 1, and the screen must fetch it into
        // smsContent before the recommend button is tapped.
        OldV1Routes.shareText(env.server, "1", "Get 10 yuan off");
        ShareCouponActivity share = Robolectric.buildActivity(ShareCouponActivity.class).setup().get();
        assertTrue(env.await(() -> "Get 10 yuan off".equals(share.smsContent)));
        click(share, R.id.btn_recommd);
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(ShareCouponList.class.getName(), next.getComponent().getClassName());
        assertEquals("Get 10 yuan off", next.getStringExtra("smsContent"));
    }

    @Test
    public void orderHistoryAndDetail() throws Exception {
        env.loggedIn("13800000015", "0");
        // An order is first placed through the waiting page, so the history list should have
        // exactly one entry.
        MelnodexAppOrders.place(env, "外滩");
        PreviousOrderActivity history = Robolectric.buildActivity(PreviousOrderActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.previous_lv);
        assertTrue(env.await(() -> list.getAdapter().getCount() == 1));
        // performItemClick on the first row fires the list's click listener as a tap would; the
        // detail then arrives in AppState2's trip info.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(env.await(() -> AppState2.getInstance().getTripInfo() != null));
        assertEquals("外滩", AppState2.getInstance().getTripInfo().getEndAddress());
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(NewPreviousOrderDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void enRouteOrderDetailSaysEnRoute() throws Exception {
        // The trip info is built straight from JSON with status 2, with no server involved, and
        // the title shown for that status is checked.
        AppState2.getInstance().setTripInfo(new com.melnodex.entity.response.OrderDetailResponse(
                new org.json.JSONObject("{\"orderid\":\"7\",\"status\":\"2\"}")));
        NewPreviousOrderDetailActivity detail = Robolectric.buildActivity(NewPreviousOrderDetailActivity.class).setup().get();
        assertEquals("司机途中", ((TextView) detail.findViewById(R.id.title_content)).getText().toString());
    }
}
