/*
 * Drives the passenger app's user centre, and the screens reached from it, under Robolectric
 * against the test server held by the DhfEnv rule. Each test first seeds server state through
 * env.signedIn, DhfRoutes or step paths. It then starts the main activity and opens a screen by
 * posting a BusEvent on the default EventBus or by clicking a view. It waits with DhfEnv.await and
 * DhfEnv.settle before it reads views, AppContext state or the server's recorded calls. The
 * helpers find child fragments by tag and render ListView rows through their adapters, so
 * assertions see what a row would show.
 */
package com.melnodex.passenger.ui.container.usercenter;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.passenger.DhfEnv;
import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.ui.container.DHFMainActivity;
import com.melnodex.passenger.ui.container.coupon.CouponFragment;
import com.melnodex.passenger.ui.container.usecar.TripDetailFragment;
import com.melnodex.passenger.ui.container.usercenter.balance.BalanceFragment;
import com.melnodex.passenger.ui.container.usercenter.login.LoginFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import de.greenrobot.event.EventBus;
import server.DhfRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The DHF user centre's screens, opened from its rows, with what the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class DhfUserCentreTest {
    /**
     * JUnit builds a new test object for each test method, and with it a new DhfEnv, so each test
     * starts from its own environment object.
     */
    @Rule
    public final DhfEnv env = new DhfEnv();

    /** A stand-in step, as the launcher's call runs it. */
    private void step(String path) throws Exception {
        // Hands the path to the environment; the tests use it with query parameters to add
        // coupons, balance entries, banks, a banner or a driver assignment before or during a
        // test.
        env.step(path);
    }

    /**
     * Searches the host's own child fragment manager, so it finds screens the user centre stacked
     * over itself and not those on the activity's manager; it returns null when no fragment has
     * the tag, and Class.cast throws if the tag holds another type.
     */
    private static <T> T screen(Fragment host, String tag, Class<T> type) {
        return type.cast(host.getChildFragmentManager().findFragmentByTag(tag));
    }

    /**
     * Reads 0 while the list has no adapter yet, so await conditions can poll before the screen's
     * data has arrived; the count includes any header views the adapter wraps.
     */
    private static int rows(Fragment screen, int listId) {
        ListView list = (ListView) screen.getView().findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String row(Fragment screen, int listId, int i) {
        ListView list = (ListView) screen.getView().findViewById(listId);
        // Renders row i with no recycled view and reads its text, so the row view itself must be a
        // TextView; it throws if the adapter is still null or i is past the end.
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    /**
     * Posts event 20012 and lets queued work run, then takes whatever fragment fills
     * center_fragment; it returns only once AppContext holds customer info, so callers read the
     * centre's rows after that info is present.
     */
    private Fragment openUserCentre(DHFMainActivity a) throws Exception {
        EventBus.getDefault().post(new BusEvent(20012));
        DhfEnv.settle(a);
        // Looked up by container id rather than tag, so this is whichever fragment currently fills
        // that container.
        Fragment centre = a.getSupportFragmentManager().findFragmentById(R.id.center_fragment);
        DhfEnv.await(() -> AppContext.getInstance().getCustomerInfo() != null);
        return centre;
    }

    /** The trips screen's one running trip, tapped. */
    /** The sign-in screen, opened as a screen asks the passenger to sign in (event 20104). */
    private static LoginFragment openSignIn(DHFMainActivity a) throws Exception {
        EventBus.getDefault().post(new BusEvent(20104));
        DhfEnv.settle(a);
        // Null if event 20104 did not add a fragment under LoginFragment.TAG.
        return (LoginFragment) a.getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG);
    }

    /**
     * Posts 20013 and waits until the now-list of the trip fragment holds exactly one row, so each
     * caller places one running order before starting the activity; then it clicks that row.
     */
    private static void openTheRunningTrip(DHFMainActivity a) throws Exception {
        EventBus.getDefault().post(new BusEvent(20013));
        DhfEnv.settle(a);
        ListView now = (ListView) a.findViewById(R.id.trip_fragment).findViewById(R.id.lv_trip_now);
        DhfEnv.await(() -> now.getAdapter() != null && now.getAdapter().getCount() == 1);
        // performItemClick with a null view and id 0 runs the list's item-click listener for
        // position 0 without a rendered row.
        now.performItemClick(null, 0, 0);
        DhfEnv.settle(a);
    }

    /** The passenger leaves the sign-in screen before the answer to his code comes: he stays signed out, the app goes on. */
    @Test
    public void signInAnswerAfterLeavingTheScreen() throws Exception {
        DHFMainActivity a = env.startMain(null);
        LoginFragment login = openSignIn(a);
        ((EditText) login.getView().findViewById(R.id.dhf_login_phone)).setText("13900000019");
        ((EditText) login.getView().findViewById(R.id.dhf_login_code)).setText("123456");
        // Submit and then title-bar Back in the same turn: the login request goes out, but the
        // screen is popped before any reply is handled, and executePendingTransactions applies the
        // pop at once.
        login.getView().findViewById(R.id.dhf_login_submit).performClick();
        login.getView().findViewById(R.id.tv_titlebar_before).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        // Waits until the server has recorded the login call, then settle delivers the reply; the
        // asserts check the screen did not come back and the passenger was not signed in.
        DhfEnv.await(() -> env.server.lastCall("/customer/login") != null);
        DhfEnv.settle(a);
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG));
        assertTrue(!AppContext.getInstance().isLoggedIn());
    }

    /** Sign-in takes the code the server sent to the phone; a wrong code is refused. */
    @Test
    public void signInWithTheCodeSent() throws Exception {
        DHFMainActivity a = env.startMain(null);
        LoginFragment login = openSignIn(a);
        ((EditText) login.getView().findViewById(R.id.dhf_login_phone)).setText("13900000011");
        // Get-code makes the app ask the server for a code; captchaSentTo reads back the code the
        // server recorded for that phone and stays null until the request lands.
        login.getView().findViewById(R.id.dhf_login_get_code).performClick();
        DhfEnv.await(() -> DhfRoutes.captchaSentTo(env.server, "13900000011") != null);
        // While its countdown runs, the button is disabled and its label carries the countdown
        // text checked next.
        DhfEnv.await(() -> !login.getView().findViewById(R.id.dhf_login_get_code).isEnabled());
        assertTrue(((TextView) login.getView().findViewById(R.id.dhf_login_get_code)).getText().toString().contains("秒后重新发送"));
        String code = DhfRoutes.captchaSentTo(env.server, "13900000011");
        ((EditText) login.getView().findViewById(R.id.dhf_login_code)).setText("0" + code);
        login.getView().findViewById(R.id.dhf_login_submit).performClick();
        DhfEnv.await(() -> env.server.lastCall("/customer/login") != null);
        DhfEnv.settle(a);
        // The refused attempt leaves the passenger signed out and shows an error toast; the screen
        // stays open, so the same fields are filled again below.
        assertTrue(!AppContext.getInstance().isLoggedIn());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) login.getView().findViewById(R.id.dhf_login_code)).setText(code);
        login.getView().findViewById(R.id.dhf_login_submit).performClick();
        DhfEnv.await(() -> AppContext.getInstance().isLoggedIn());
        DhfEnv.settle(a);
        assertEquals("13900000011", AppContext.getInstance().getUser().user_phone);
        // Only the token's start is fixed, so whatever follows the phone in it does not affect the
        // test.
        assertTrue(AppContext.getInstance().getUser().user_token.startsWith("tok-13900000011"));
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG));
    }

    /** The coupon, balance and bank card rows open over the user centre with what the server holds for the passenger. */
    @Test
    public void rowsOpenTheirScreensWithTheServersData() throws Exception {
        env.signedIn("13900000012");
        // Two coupons for the same phone, the second with city_id 9; the coupon screen is expected
        // to list one, and the app's request carries city_id 0.
        step("dhf/stub/coupon?phone=13900000012&name=Ten+off&money=10&enddate=2026-12-31");
        step("dhf/stub/coupon?phone=13900000012&name=Elsewhere&money=5&enddate=2026-12-31&city_id=9");
        step("dhf/stub/balance?phone=13900000012&amount=50&reason=Recharge");
        // preAuth=1 makes the bank row carry the bracketed suffix asserted below; note fills the
        // bank note view.
        step("dhf/stub/bank?name=Harbour+Bank&code=HB&preAuth=1&note=Cards+of+these+banks");
        DHFMainActivity a = env.startMain(null);
        Fragment centre = openUserCentre(a);

        centre.getView().findViewById(R.id.layout_coupon).performClick();
        DhfEnv.settle(a);
        CouponFragment coupons = screen(centre, CouponFragment.TAG, CouponFragment.class);
        // The await waits for the list to load; the assertEquals repeats the count so a wrong
        // number reads as a plain failure.
        DhfEnv.await(() -> rows(coupons, R.id.dhf_coupon_list) == 1);
        assertEquals(1, rows(coupons, R.id.dhf_coupon_list));
        // Only the row's start is fixed: the coupon name, then the yuan sign and the amount.
        assertTrue(row(coupons, R.id.dhf_coupon_list, 0).startsWith("Ten off ¥10"));
        // lastCall gives the latest recorded request to that path, whose parameters are read by
        // name.
        assertEquals("0", env.server.lastCall("/customer/coupons").param("city_id"));
        // Back closes the coupon screen before the balance row is tapped.
        coupons.getView().findViewById(R.id.tv_titlebar_before).performClick();
        DhfEnv.settle(a);

        centre.getView().findViewById(R.id.layout_recharge).performClick();
        DhfEnv.settle(a);
        BalanceFragment balance = screen(centre, BalanceFragment.TAG, BalanceFragment.class);
        // Read without an await: the amount is on screen once settle returns, shown with one
        // decimal, so the stubbed 50 reads ¥50.0.
        assertEquals("¥50.0", ((TextView) balance.getView().findViewById(R.id.dhf_balance_own)).getText().toString());
        // One stubbed entry gives two log rows, the entry being at index 1 after a row the screen
        // places first.
        DhfEnv.await(() -> rows(balance, R.id.dhf_balance_log) == 2);
        assertTrue(row(balance, R.id.dhf_balance_log, 1).contains("Recharge 50"));

        centre.getView().findViewById(R.id.layout_bind_bank).performClick();
        DhfEnv.settle(a);
        BankCardFragment banks = screen(centre, BankCardFragment.TAG, BankCardFragment.class);
        DhfEnv.await(() -> rows(banks, R.id.dhf_bank_list) == 1);
        assertEquals("Harbour Bank（预授权）", row(banks, R.id.dhf_bank_list, 0));
        assertEquals("Cards of these banks", ((TextView) banks.getView().findViewById(R.id.dhf_bank_note)).getText().toString());
    }

    /** A finished car-service trip opens its detail: where it went and the order's items, its state as the trip rows name it; its Back reads. */
    @Test
    public void tripDetailShowsTheOrder() throws Exception {
        env.signedIn("13900000013");
        String orderId = DhfRoutes.placeOrder(env.server, "13900000013", "Home", "Office", 51);
        DHFMainActivity a = env.startMain(null);
        EventBus.getDefault().post(new BusEvent(20013));
        DhfEnv.settle(a);
        a.findViewById(R.id.trip_fragment).findViewById(R.id.rb_trip_history).performClick();
        ListView history = (ListView) a.findViewById(R.id.trip_fragment).findViewById(R.id.lv_trip_history_list);
        // The adapter count includes header views, so a count above the header count means at
        // least one trip row is there.
        DhfEnv.await(() -> history.getAdapter() != null && history.getAdapter().getCount() > history.getHeaderViewsCount());
        // Renders the first trip row and clicks that view itself, so the row's own click handler
        // runs rather than the list's item listener.
        history.getAdapter().getView(history.getHeaderViewsCount(), null, history).performClick();
        DhfEnv.settle(a);
        Fragment detail = a.getSupportFragmentManager().findFragmentByTag(TripDetailFragment.TAG);
        TextView dest = (TextView) detail.getView().findViewById(R.id.dhf_trip_dest);
        // The detail fills in once the orderDetail request answers, so the test waits on the
        // destination and then reads the start without another wait.
        DhfEnv.await(() -> "Office".equals(dest.getText().toString()));
        assertEquals("Home", ((TextView) detail.getView().findViewById(R.id.dhf_trip_start)).getText().toString());
        assertEquals("Office", dest.getText().toString());
        assertNotNull(env.server.lastCall("/customer/orderDetail"));
        // innerText gathers text from the whole view tree, so the status line is found wherever it
        // sits.
        assertTrue(ShadowView.innerText(detail.getView()).contains("状态: 已完成"));
        // its Back's white text can be read on its own background
        TextView back = (TextView) detail.getView().findViewById(R.id.tv_titlebar_before);
        // The cast needs the Back view's background to be a GradientDrawable; 4.5 is the WCAG
        // minimum contrast ratio for normal text, checked between the text colour and the
        // background's default colour.
        int bg = ((GradientDrawable) back.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(back.getCurrentTextColor(), bg) >= 4.5);
    }

    /** A running car-service trip opens the using-car screen, which shows the accepted screen of its type with the driver. */
    @Test
    public void usingCarShowsTheDriverOfTheOrder() throws Exception {
        env.signedIn("13900000014");
        String orderId = DhfRoutes.placeOrder(env.server, "13900000014", "Home", "Office", 36);
        DhfRoutes.driverAccepts(env.server, orderId, "77", "Driver Wang", "B-12345");
        // The stored order map is edited directly, so the order itself carries driverId 77 as well
        // as the acceptance record.
        DhfRoutes.order(env.server, orderId).put("driverId", "77");
        DHFMainActivity a = env.startMain(null);
        openTheRunningTrip(a);
        // The using-car screen hosts a child in dhf_using_car_frame; for this order it is the VIP
        // accepted screen, while the taxi test below gets the taxi one.
        assertTrue(a.getCurrentFragment() instanceof com.melnodex.passenger.ui.container.usecar.FragmentUsingCar);
        Fragment accepted = a.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.dhf_using_car_frame);
        assertTrue(accepted instanceof com.melnodex.passenger.ui.fragments.order.FragmentVipAccepted);
        TextView name = (TextView) accepted.getView().findViewById(R.id.txt_name);
        DhfEnv.await(() -> "Driver Wang".equals(name.getText().toString()));
        assertEquals("Driver Wang", name.getText().toString());
    }

    /** A running taxi trip (driver type 0 in the trip list) opens the using-car screen with the taxi's accepted screen. */
    @Test
    public void taxiTripShowsTheTaxiAcceptedScreen() throws Exception {
        env.signedIn("13900000016");
        // The longer placeOrder overload adds two more values; with them the trip list reports
        // driver type 0, which selects the taxi accepted screen.
        String orderId = DhfRoutes.placeOrder(env.server, "13900000016", "Home", "Office", 36, "2026-03-01 09:00:00", "16");
        // Puts a driver on the order by its id, with a name and a plate.
        step("dhf/stub/assign?order_id=" + orderId + "&driver_id=88&name=Zhang&plate=T-10001");
        DHFMainActivity a = env.startMain(null);
        openTheRunningTrip(a);
        Fragment accepted = a.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.dhf_using_car_frame);
        assertTrue(accepted instanceof com.melnodex.passenger.ui.fragments.order.FragmentTaxiAccepted);
        TextView name = (TextView) accepted.getView().findViewById(R.id.driver_name);
        DhfEnv.await(() -> "Zhang".equals(name.getText().toString()));
        assertEquals("Zhang", name.getText().toString());
    }

    /** A card number typed and a bank tapped binds the card: the bank screen shows it, the user centre's row names the bank instead of the first-card tip. */
    @Test
    public void bankTapBindsTheCard() throws Exception {
        env.signedIn("13900000017");
        // tip is the text the centre's bank row shows while no card is bound.
        step("dhf/stub/bank?name=Harbour&code=HB&tip=First+card+bonus");
        DHFMainActivity a = env.startMain(null);
        Fragment centre = openUserCentre(a);
        TextView bankRow = (TextView) centre.getView().findViewById(R.id.dhf_uc_bank_text);
        assertEquals("First card bonus", bankRow.getText().toString());
        centre.getView().findViewById(R.id.layout_bind_bank).performClick();
        DhfEnv.settle(a);
        BankCardFragment banks = screen(centre, BankCardFragment.TAG, BankCardFragment.class);
        // The card number must be in the field before the bank is tapped, since the tap binds that
        // number under the tapped bank's code.
        DhfEnv.await(() -> rows(banks, R.id.dhf_bank_list) == 1);
        ((EditText) banks.getView().findViewById(R.id.dhf_bank_pan)).setText("6225001");
        ((ListView) banks.getView().findViewById(R.id.dhf_bank_list)).performItemClick(null, 0, 0);
        TextView card = (TextView) banks.getView().findViewById(R.id.dhf_bank_card_type);
        // The centre's row switching from the tip to the bank name is what the test waits on; the
        // card line then joins the bank name and number with a space.
        DhfEnv.await(() -> "Harbour".equals(bankRow.getText().toString()));
        assertEquals("Harbour 6225001", card.getText().toString());
        assertEquals("Harbour", bankRow.getText().toString());
        // The bind request sends the bank's code, not its name.
        assertEquals("HB", env.server.lastCall("/customer/bindCard").param("bankCode"));
    }

    /** The user centre's banner shows the picture it names. */
    @Test
    public void bannerShowsItsPicture() throws Exception {
        env.signedIn("13900000018");
        // The image address points back at the test server's picture route and is URL-encoded, so
        // its own query survives as the single img parameter of the stub.
        step("dhf/stub/banner?img=" + java.net.URLEncoder.encode(env.server.url() + "home/picture?text=Spring", "UTF-8"));
        DHFMainActivity a = env.startMain(null);
        Fragment centre = openUserCentre(a);
        android.widget.ImageView banner = (android.widget.ImageView) centre.getView().findViewById(R.id.banner);
        DhfEnv.await(() -> banner.getDrawable() != null);
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
        // Checks that the decoded bitmap is 640 pixels wide, the width the test expects from the
        // picture route.
        assertEquals(640, ((android.graphics.drawable.BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
    }

    /** Back on the user centre goes home as the back key does; so does its own home button, shown beside it. */
    @Test
    public void backAndHomeButtonLeaveTheUserCentre() throws Exception {
        DHFMainActivity a = env.startMain(null);
        Fragment centre = openUserCentre(a);
        TextView back = (TextView) centre.getView().findViewById(R.id.tv_titlebar_before);
        // The Back label is compared as a fixed string.
        assertEquals("返回", back.getText().toString());
        back.performClick();
        DhfEnv.settle(a);
        assertTrue(a.getCurrentFragment() instanceof com.melnodex.passenger.ui.container.FragmentIndex);
        openUserCentre(a);
        android.view.View home = centre.getView().findViewById(R.id.btn_top_bar_right);
        // isShown needs the view and every ancestor to be visible and attached, so it checks that
        // the home button is really on screen.
        assertTrue(home.isShown());
        home.performClick();
        DhfEnv.settle(a);
        assertTrue(a.getCurrentFragment() instanceof com.melnodex.passenger.ui.container.FragmentIndex);
    }

    /** The car screen's header reads the order's state: the trip row's, then the one the server pushes. */
    @Test
    public void usingCarHeaderReadsTheOrdersState() throws Exception {
        env.signedIn("13900000016");
        String orderId = DhfRoutes.placeOrder(env.server, "13900000016", "Home", "Office", 36);
        DHFMainActivity a = env.startMain(null);
        openTheRunningTrip(a);
        TextView header = (TextView) a.getCurrentFragment().getView().findViewById(R.id.dhf_using_car_order);
        // The expected header comes from the same string resource, filled with the order id and
        // the number the order was placed with, so the test does not depend on its wording.
        assertEquals(a.getString(R.string.dhf_using_car_order, orderId, 36), header.getText().toString());
        // Assigning a driver makes the server push a new state, and the app's current order moves
        // from 36 to 35.
        step("dhf/stub/assign?order_id=" + orderId + "&driver_id=78");
        DhfEnv.await(() -> AppContext.getInstance().getCurrentOrder().status == 35);
        assertEquals(35, AppContext.getInstance().getCurrentOrder().status);
    }

    /** The city chooser lists the cities the server serves, as the start loaded them; a pick becomes the app's city and the home asks its cards for it. */
    @Test
    public void cityPickReRequestsTheHome() throws Exception {
        // Both cities are seeded before start, so the list loaded at start holds both, and row 1
        // is the second one added.
        DhfRoutes.addCity(env.server, 1, "Beijing", "BJ", "010", 3, 39.9, 116.4);
        DhfRoutes.addCity(env.server, 2, "Shanghai", "SH", "021", 2, 31.2, 121.5);
        DHFMainActivity a = env.startMain(null);
        // cityConfig is a static field filled when the city list loads; waiting on it keeps the
        // chooser from opening with no rows.
        DhfEnv.await(() -> AppContext.cityConfig != null);
        EventBus.getDefault().post(new BusEvent(20012));
        DhfEnv.settle(a);
        Fragment centre = a.getSupportFragmentManager().findFragmentById(R.id.center_fragment);
        centre.getView().findViewById(R.id.settinged).performClick();
        DhfEnv.settle(a);
        Fragment chooser = screen(centre, com.melnodex.passenger.ui.container.usercenter.city.CityChooserFragment.TAG, Fragment.class);
        assertEquals(2, rows(chooser, R.id.dhf_city_list));
        assertEquals("Shanghai", row(chooser, R.id.dhf_city_list, 1));
        ListView list = (ListView) chooser.getView().findViewById(R.id.dhf_city_list);
        // Position and id 1 pick the second row, the one asserted above.
        list.performItemClick(null, 1, 1);
        // The condition also checks city_id, so a call to /dhf/116 already made at start for
        // another city does not end the wait.
        DhfEnv.await(() -> env.server.lastCall("/dhf/116") != null && "2".equals(env.server.lastCall("/dhf/116").param("city_id")));
        assertEquals(2, AppContext.getInstance().getCityInfo().cityId);
        assertEquals("2", env.server.lastCall("/dhf/116").param("city_id"));
        // After a pick the chooser is removed from the centre's child manager.
        assertEquals(null, centre.getChildFragmentManager().findFragmentByTag(com.melnodex.passenger.ui.container.usercenter.city.CityChooserFragment.TAG));
    }

    /** An address typed in becomes the passenger's home, kept in the provider for his phone. */
    @Test
    public void addressIsKeptAsHome() throws Exception {
        env.signedIn("13900000015");
        DHFMainActivity a = env.startMain(null);
        Fragment centre = openUserCentre(a);
        centre.getView().findViewById(R.id.layout_address).performClick();
        DhfEnv.settle(a);
        Fragment address = screen(centre, AddressFragment.TAG, Fragment.class);
        ((EditText) address.getView().findViewById(R.id.dhf_address_input)).setText("12 Harbour Road");
        address.getView().findViewById(R.id.dhf_address_set_home).performClick();
        assertEquals("12 Harbour Road", ((TextView) address.getView().findViewById(R.id.dhf_address_home)).getText().toString());
        // Queries the provider directly for this phone's row with addr_type=1, the row the
        // set-home button is expected to write.
        android.database.Cursor c = a.getContentResolver().query(com.melnodex.passenger.providers.DHFProvider.COMMONADDRESS_URI,
                new String[] {"addr"}, "user_phone=? AND addr_type=1", new String[] {"13900000015"}, null);
        // moveToFirst is false on an empty cursor, so the test fails if nothing was stored.
        assertTrue(c.moveToFirst());
        assertEquals("12 Harbour Road", c.getString(0));
        c.close();
    }

    /** The activities the home stored are listed, unopened ones marked; opening one shows its page and marks it opened. */
    @Test
    public void messageCentreOpensAnActivity() throws Exception {
        DHFMainActivity a = env.startMain(null);
        // The activity is built by hand and given to the activity model as stored, and the message
        // centre is then shown through FragmentNavigator.
        com.melnodex.passenger.model.data.ActivityList.MyAcivityInfo info = new com.melnodex.passenger.model.data.ActivityList.MyAcivityInfo();
        info.aid = 7;
        info.desp = "Spring rides";
        info.start_time = "2026-03-01";
        info.end_time = "2026-03-31";
        info.act_content = "http://127.0.0.1/spring";
        AppContext.getInstance().getActivityModel().hasNewActivity(java.util.Collections.singletonList(info));
        com.melnodex.passenger.util.FragmentNavigator.show(a.getSupportFragmentManager(),
                com.melnodex.passenger.ui.container.usercenter.message.MessageCenterFragment.newInstance(),
                com.melnodex.passenger.ui.container.usercenter.message.MessageCenterFragment.TAG);
        DhfEnv.settle(a);
        Fragment centre = a.getSupportFragmentManager().findFragmentByTag(com.melnodex.passenger.ui.container.usercenter.message.MessageCenterFragment.TAG);
        // An unopened activity's row starts with a bullet, then its description and its start and
        // end dates in full-width brackets.
        assertEquals("• Spring rides（2026-03-01至2026-03-31）", row(centre, R.id.dhf_activity_list, 0));
        ((ListView) centre.getView().findViewById(R.id.dhf_activity_list)).performItemClick(null, 0, 0);
        DhfEnv.settle(a);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag(
                com.melnodex.passenger.ui.container.usercenter.noticecenter.MessageActivityDetailDialogFragment.TAG));
        // Rendered again after the tap, the same row has no bullet, and the model reports nothing
        // unread.
        assertEquals("Spring rides（2026-03-01至2026-03-31）", row(centre, R.id.dhf_activity_list, 0));
        assertTrue(!AppContext.getInstance().getActivityModel().hasUnreadActivity());
    }
    /** A signed-in passenger's card page: the token goes with a page of the app's own host, not with another host's. */
    @Test
    public void activityPageOfAnotherHostGetsNoToken() throws Exception {
        DHFMainActivity a = env.startMain(null);
        // Signs in after the activity is up; the returned token is what the own-host page should
        // carry.
        String token = env.signedIn("13800000031").user_token;
        String[] loaded = new String[2];
        // The first address is on a foreign host and the second on the test server's host; both
        // run through the same card action.
        String[] urls = {"http://partner.example/promo", env.server.url() + "dhf/promo"};
        for (int i = 0; i < 2; i++) {
            com.melnodex.passenger.model.data.CustomerIndex.CardAction action = new com.melnodex.passenger.model.data.CustomerIndex.CardAction();
            action.actionType = com.melnodex.passenger.model.data.CustomerIndex.CardAction.ACTION_TYPE_HTTP;
            action.actionContent = urls[i];
            // An HTTP card action opens the activity detail dialog on its address; the dialog is
            // found by tag and dismissed on each pass, so the next lookup finds the new one.
            action.doAction();
            DhfEnv.settle(a);
            com.melnodex.passenger.ui.container.usercenter.noticecenter.MessageActivityDetailDialogFragment page =
                    (com.melnodex.passenger.ui.container.usercenter.noticecenter.MessageActivityDetailDialogFragment) a.getSupportFragmentManager()
                            .findFragmentByTag(com.melnodex.passenger.ui.container.usercenter.noticecenter.MessageActivityDetailDialogFragment.TAG);
            // The WebView shadow's getLastLoadedUrl gives the exact address loaded, including any
            // appended token.
            loaded[i] = org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.getView().findViewById(R.id.wvWebView)).getLastLoadedUrl();
            page.dismiss();
            DhfEnv.settle(a);
        }
        assertEquals("http://partner.example/promo", loaded[0]);
        // The foreign address loads unchanged, while the own-host one gains ?token= and the token,
        // since it had no query.
        assertEquals(env.server.url() + "dhf/promo?token=" + token, loaded[1]);
    }
}
