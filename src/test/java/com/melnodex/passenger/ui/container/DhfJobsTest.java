package com.melnodex.passenger.ui.container;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.passenger.DhfEnv;
import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.OrderStatusInfo;
import com.melnodex.passenger.ui.container.trip.FragmentUserTrip;
import com.melnodex.passenger.ui.container.usecar.DriverInfoDialog;
import com.melnodex.passenger.ui.container.usecar.FragmentChooseDriver;
import com.melnodex.passenger.ui.container.usecar.FragmentUserCarPrepare;
import com.melnodex.passenger.ui.container.usecar.FragmentUsingCar;
import com.melnodex.passenger.ui.container.usecar.PriceEstimateFragment;
import com.melnodex.passenger.ui.container.usecar.RequirementFragment;
import com.melnodex.passenger.ui.container.usercenter.FragmentUserCenter;
import com.melnodex.passenger.ui.container.usercenter.noticecenter.NoticeCenterFragment;
import com.melnodex.passenger.ui.fragments.order.FragmentTaxiAccepted;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import de.greenrobot.event.EventBus;
import server.DhfRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class DhfJobsTest {
    @Rule
    public final DhfEnv env = new DhfEnv();

    private static Map<String, Object> onlyOrder(DhfEnv env) {
        assertEquals(1, DhfRoutes.orders(env.server).size());
        return DhfRoutes.orders(env.server).iterator().next();
    }

    /** The accepted screen under the using-car screen, once it shows. */
    private static Fragment accepted(DHFMainActivity a) {
        return a.getCurrentFragment() instanceof FragmentUsingCar
                ? a.getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.dhf_using_car_frame) : null;
    }

    /** The passenger signed in, the server offering one card (its order type and action), and the home started. */
    private DHFMainActivity homeWithCard(String phone, String content, int orderType, String action) throws Exception {
        env.signedIn(phone);
        DhfRoutes.addCard(env.server, 1, content, orderType, 2, action);
        return env.startMain(null);
    }

    /** The home started and the page of the given event (20012 user center, 20013 trips) opened, as its tabs do. */
    private DHFMainActivity startOn(int page) throws Exception {
        DHFMainActivity a = env.startMain(null);
        EventBus.getDefault().post(new BusEvent(page));
        DhfEnv.settle(a);
        return a;
    }

    /** The home's card tapped once it can be: its action's screen follows. */
    private static void tapCard(DHFMainActivity a) throws Exception {
        DhfEnv.await(() -> a.findViewById(R.id.index_fragment).findViewById(R.id.card_one).hasOnClickListeners());
        a.findViewById(R.id.index_fragment).findViewById(R.id.card_one).performClick();
        DhfEnv.settle(a);
    }

    /** A card's order form, confirmed: the order is placed and the choose-driver screen follows. */
    private static void placeFromCard(DHFMainActivity a) throws Exception {
        tapCard(a);
        ((FragmentUserCarPrepare) a.getCurrentFragment()).confirmButton.performClick();
        DhfEnv.await(() -> a.getCurrentFragment() instanceof FragmentChooseDriver);
    }

    /** The form's confirm asks the estimate; its product at the position picked, confirm places the order and the choose-driver screen follows. */
    private static void placeWithPrice(DHFMainActivity a, FragmentUserCarPrepare form, int position) throws Exception {
        form.confirmButton.performClick();
        DhfEnv.await(() -> form.getChildFragmentManager().findFragmentByTag(PriceEstimateFragment.TAG) != null);
        ListView prices = (ListView) form.getChildFragmentManager().findFragmentByTag(PriceEstimateFragment.TAG).getView().findViewById(R.id.dhf_price_list);
        prices.performItemClick(null, position, position);
        DhfEnv.settle(a);
        form.confirmButton.performClick();
        DhfEnv.await(() -> a.getCurrentFragment() instanceof FragmentChooseDriver);
    }

    /** The accepted screen, once it shows the driver's name (in its view nameId). */
    private static Fragment acceptedWithDriver(DHFMainActivity a, int nameId, String driver) throws Exception {
        DhfEnv.await(() -> accepted(a) != null);
        Fragment accepted = accepted(a);
        TextView name = (TextView) accepted.getView().findViewById(nameId);
        DhfEnv.await(() -> driver.equals(name.getText().toString()));
        assertEquals(driver, name.getText().toString());
        return accepted;
    }

    /** A card of type 32 opens the order form from and to the card's places; confirming places the order and the choose-driver screen follows. */
    @Test
    public void cardOpensOrderFormAndPlacesOrder() throws Exception {
        env.signedIn("13900000001");
        DhfRoutes.addCard(env.server, 1, "Car now", 32, 2, "1", 0, DhfRoutes.place("Home", 39.9, 116.4), DhfRoutes.place("Office", 39.95, 116.45));
        DHFMainActivity a = env.startMain(null);
        tapCard(a);
        assertTrue(a.getCurrentFragment() instanceof FragmentUserCarPrepare);
        FragmentUserCarPrepare form = (FragmentUserCarPrepare) a.getCurrentFragment();
        assertEquals("Home", form.pickupText.getText().toString());
        form.addressInput.setText("Airport T3");
        form.confirmButton.performClick();
        DhfEnv.await(() -> a.getCurrentFragment() instanceof FragmentChooseDriver);
        DhfEnv.settle(a);
        assertTrue(a.getCurrentFragment() instanceof FragmentChooseDriver);
        assertNull(a.getSupportFragmentManager().findFragmentByTag(com.melnodex.passenger.ui.components.ConfirmDialogFragment.TAG));
        Map<String, Object> order = onlyOrder(env);
        assertEquals("32", order.get("order_type"));
        assertEquals("Airport T3", order.get("dest_addr"));
        assertEquals("Home", order.get("start_addr"));
        assertEquals("39.9", order.get("start_lat"));
    }

    /** A driver the system assigns shows on the accepted screen with his name, car and plate. */
    @Test
    public void assignedDriverShowsOnTheAcceptedScreen() throws Exception {
        DHFMainActivity a = homeWithCard("13900000007", "Car now", 32, "1");
        placeFromCard(a);
        env.step("dhf/stub/assign?driver_id=88&name=Li&plate=B-54321&car=Passat");
        Fragment accepted = acceptedWithDriver(a, R.id.txt_name, "Li");
        assertEquals("Passat", ((TextView) accepted.getView().findViewById(R.id.txt_car_model)).getText().toString());
        assertEquals("B-54321", ((TextView) accepted.getView().findViewById(R.id.txt_license)).getText().toString());
    }

    /** A driver the system gives the order: the status poll counts the drivers the order went to (one accepted it, one was given it); without a car, none shows. */
    @Test
    public void givenDriverCountedAndShownWithoutCar() throws Exception {
        DhfRoutes.addCarType(env.server, "11", "Auto", 30, 1, "");
        DHFMainActivity a = homeWithCard("13900000010", "Price", 32, "3");
        tapCard(a);
        placeWithPrice(a, (FragmentUserCarPrepare) a.getCurrentFragment(), 0);
        env.step("dhf/stub/accept?driver_id=66&name=Li&plate=A-1");
        env.step("dhf/stub/assign?driver_id=88&name=Wang&plate=B-2");
        StatusPoll poll = new StatusPoll();
        EventBus.getDefault().register(poll);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        DhfEnv.await(() -> poll.answer != null && accepted(a) != null);
        EventBus.getDefault().unregister(poll);
        assertEquals(2, poll.answer.sendDriverCount);
        Fragment accepted = acceptedWithDriver(a, R.id.txt_name, "Wang");
        assertEquals("", ((TextView) accepted.getView().findViewById(R.id.txt_car_model)).getText().toString());
    }

    /** A taxi card (16) opens the order form; its order, given a driver, shows the taxi's accepted screen. */
    @Test
    public void taxiCardReachesTheTaxiAcceptedScreen() throws Exception {
        DHFMainActivity a = homeWithCard("13900000008", "Taxi", 16, "1");
        placeFromCard(a);
        assertEquals("16", onlyOrder(env).get("order_type"));
        env.step("dhf/stub/assign?driver_id=88&name=Zhang&plate=T-10001&company=CityTaxi");
        Fragment accepted = acceptedWithDriver(a, R.id.driver_name, "Zhang");
        assertTrue(accepted instanceof FragmentTaxiAccepted);
        assertEquals("(CityTaxi)", ((TextView) accepted.getView().findViewById(R.id.company_name)).getText().toString());
    }

    /** Calling a car from the home without a card: the call screen hands the form a car now, and the order reaches the choose-driver screen. */
    @Test
    public void callWithoutCardPlacesCarNow() throws Exception {
        env.signedIn("13900000005");
        DhfRoutes.addCity(env.server, 1, "Beijing", "BJ", "010", 3, 39.9, 116.4);
        DhfRoutes.addCity(env.server, 2, "Shanghai", "SH", "021", 3, 31.23, 121.47);
        DHFMainActivity a = env.startMain(null);
        DhfEnv.await(() -> com.melnodex.passenger.core.AppContext.cityConfig != null);
        DhfEnv.fix(31.2304, 121.4737);
        a.findViewById(R.id.index_fragment).findViewById(R.id.swipe_relative_layout).performClick();
        DhfEnv.settle(a);
        assertTrue(a.getCurrentFragment() instanceof com.melnodex.passenger.ui.container.usecar.FragmentDefault);
        a.findViewById(R.id.dhf_default_call).performClick();
        DhfEnv.settle(a);
        assertTrue(a.getCurrentFragment() instanceof FragmentUserCarPrepare);
        FragmentUserCarPrepare form = (FragmentUserCarPrepare) a.getCurrentFragment();
        assertEquals("Shanghai", form.pickupText.getText().toString());
        form.addressInput.setText("Railway station");
        form.confirmButton.performClick();
        DhfEnv.await(() -> a.getCurrentFragment() instanceof FragmentChooseDriver);
        assertTrue(a.getCurrentFragment() instanceof FragmentChooseDriver);
        Map<String, Object> order = onlyOrder(env);
        assertEquals("32", order.get("order_type"));
        assertEquals("Railway station", order.get("dest_addr"));
        assertEquals("31.2304", order.get("start_lat"));
        assertEquals("121.4737", order.get("start_lng"));
        assertEquals("Shanghai", order.get("start_addr"));
        assertEquals("2", order.get("city_id"));
    }

    /** A card's trips action (6) opens the trips over the user centre, which Back returns to. */
    @Test
    public void cardTripsActionOpensTheTrips() throws Exception {
        DHFMainActivity a = homeWithCard("13900000007", "My trips", 32, "6");
        tapCard(a);
        DhfEnv.await(() -> a.getCurrentFragment() instanceof FragmentUserTrip);
        assertTrue(a.getCurrentFragment() instanceof FragmentUserTrip);
        a.findViewById(R.id.trip_fragment).findViewById(R.id.tv_titlebar_before).performClick();
        DhfEnv.settle(a);
        assertTrue(a.getCurrentFragment() instanceof FragmentUserCenter);
    }

    /** Back on the trips can be read: its white text stands out from its background, which stands out from the green title bar. */
    @Test
    public void backOnTheTripsReads() throws Exception {
        env.signedIn("13900000009");
        DHFMainActivity a = startOn(20013);
        android.view.View trips = a.findViewById(R.id.trip_fragment);
        TextView back = (TextView) trips.findViewById(R.id.tv_titlebar_before);
        int bg = ((GradientDrawable) back.getBackground()).getColor().getDefaultColor();
        int bar = ((GradientDrawable) trips.findViewById(R.id.dhf_title_bar).getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(back.getCurrentTextColor(), bg) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(bar, bg) >= 1.5);
    }

    /** What the choose-driver screen's status poll (request 241) was answered. */
    public static final class StatusPoll {
        OrderStatusInfo answer;

        public void onEventMainThread(BusEvent e) {
            if (e.type == 241) {
                answer = (OrderStatusInfo) ((ApiResponse) e.data).data;
            }
        }
    }

    /** A card's price action: confirm asks the estimate; a product picked, confirm places the order with that car type. */
    @Test
    public void pricePickPlacesTheOrder() throws Exception {
        DhfRoutes.addCarType(env.server, "11", "Economy", 30, 0, "");
        DhfRoutes.addCarType(env.server, "12", "Business", 50, 0, "");
        DHFMainActivity a = homeWithCard("13900000008", "Price", 32, "3");
        tapCard(a);
        FragmentUserCarPrepare form = (FragmentUserCarPrepare) a.getCurrentFragment();
        form.addressInput.setText("Airport T3");
        placeWithPrice(a, form, 1);
        Map<String, Object> order = onlyOrder(env);
        assertEquals("12", order.get("car_type"));
        assertEquals("Airport T3", order.get("dest_addr"));
    }

    /** A product without tips ("attr") in the estimate: it is still offered, and picked it places the order. */
    @Test
    public void productWithoutTipsCanBePicked() throws Exception {
        DhfRoutes.addCarType(env.server, "11", "Economy", 30, 0, null);
        DHFMainActivity a = homeWithCard("13900000011", "Price", 32, "3");
        tapCard(a);
        placeWithPrice(a, (FragmentUserCarPrepare) a.getCurrentFragment(), 0);
        assertEquals("11", onlyOrder(env).get("car_type"));
    }

    /** The start loads the server's city list and app configuration; the link it names brings the lists' versions, and a changed list is loaded again. */
    @Test
    public void startLoadsConfigurationAndOpensLink() throws Exception {
        env.signedIn("13900000006");
        DhfRoutes.addCity(env.server, 1, "Beijing", "BJ", "010", 2, 39.9, 116.4);
        DHFMainActivity a = env.startMain(null);
        DhfEnv.await(() -> com.melnodex.passenger.core.AppContext.cityConfig != null
                && com.melnodex.passenger.core.AppContext.appConfig != null && com.melnodex.passenger.core.AppContext.serviceConfig != null);
        assertEquals("Beijing", com.melnodex.passenger.core.AppContext.cityConfig.cityList.get(0).cityName);
        assertEquals(1, com.melnodex.passenger.core.AppContext.cityConfig.cityVipList.size());
        assertEquals(0, com.melnodex.passenger.core.AppContext.cityConfig.cityTaxiList.size());
        assertEquals(env.server.port(), com.melnodex.passenger.core.AppContext.appConfig.socketPort);
        assertEquals("1", com.melnodex.passenger.core.AppContext.serviceConfig.cityVer);
        DhfRoutes.addCity(env.server, 2, "Shanghai", "SH", "021", 3, 31.2, 121.5);
        DhfEnv.await(() -> com.melnodex.passenger.core.AppContext.cityConfig.cityList.size() == 2);
        assertEquals("Shanghai", com.melnodex.passenger.core.AppContext.cityConfig.cityList.get(1).cityName);
    }

    /** A driver who accepted shows in the list; choosing him gives him the order and the using-car screen follows. */
    @Test
    public void chooseDriverGivesTheOrderToHim() throws Exception {
        DHFMainActivity a = homeWithCard("13900000002", "Car now", 32, "1");
        placeFromCard(a);
        String orderId = (String) onlyOrder(env).get("orderId");
        DhfRoutes.driverAccepts(env.server, orderId, "77", "Driver Wang", "B-12345");
        ListView list = (ListView) a.findViewById(R.id.cdr_fragment).findViewById(R.id.dhf_cdr_driver_list);
        DhfEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        DhfEnv.settle(a);
        Fragment info = a.getSupportFragmentManager().findFragmentByTag(DriverInfoDialog.TAG);
        assertNotNull(info);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        DhfEnv.await(() -> "77".equals(DhfRoutes.order(env.server, orderId).get("driverId")));
        DhfEnv.await(() -> a.getCurrentFragment() instanceof FragmentUsingCar);
        assertEquals("77", DhfRoutes.order(env.server, orderId).get("driverId"));
        assertTrue(a.getCurrentFragment() instanceof FragmentUsingCar);
    }

    /** The user center shows the passenger as the server knows him. */
    @Test
    public void userCenterShowsCustomerInfo() throws Exception {
        env.signedIn("13900000003");
        DHFMainActivity a = startOn(20012);
        assertTrue(a.getCurrentFragment() instanceof FragmentUserCenter);
        TextView name = (TextView) a.findViewById(R.id.center_fragment).findViewById(R.id.user_name);
        DhfEnv.await(() -> "13900000003".equals(name.getText().toString()));
        assertEquals("13900000003", name.getText().toString());
        assertNotNull(env.server.lastCall("/dhf/1106"));
    }

    /** The trips screen lists the passenger's running orders. */
    @Test
    public void tripsListShowsRunningOrders() throws Exception {
        env.signedIn("13900000004");
        DhfRoutes.placeOrder(env.server, "13900000004", "Home", "Office", 31);
        DhfRoutes.placeOrder(env.server, "13900000099", "Elsewhere", "Nowhere", 31);
        DHFMainActivity a = startOn(20013);
        assertTrue(a.getCurrentFragment() instanceof FragmentUserTrip);
        ListView now = (ListView) a.findViewById(R.id.trip_fragment).findViewById(R.id.lv_trip_now);
        DhfEnv.await(() -> now.getAdapter() != null && now.getAdapter().getCount() == 1);
        assertEquals(1, now.getAdapter().getCount());
        TextView row = (TextView) now.getAdapter().getView(0, null, now).findViewById(R.id.dhf_trip_row_text);
        assertTrue(row.getText().toString().contains("Home → Office"));
    }

    /** Current trips asked for just before the switch to history are not listed as history. */
    @Test
    public void lateCurrentTripsStayOutOfHistory() throws Exception {
        env.signedIn("13900000005");
        DhfRoutes.placeOrder(env.server, "13900000005", "Home", "Office", 31);
        DHFMainActivity a = startOn(20013);
        android.view.View trips = a.findViewById(R.id.trip_fragment);
        trips.findViewById(R.id.rb_trip_history).performClick();
        DhfEnv.settle(a);
        trips.findViewById(R.id.rb_trip_now).performClick();
        trips.findViewById(R.id.rb_trip_history).performClick();
        DhfEnv.settle(a);
        ListView history = (ListView) trips.findViewById(R.id.lv_trip_history_list);
        assertTrue(history.getAdapter() == null || history.getAdapter().getCount() == 0);
    }

    /** A note saved as one running trip's requirements is not shown as another trip's. */
    @Test
    public void requirementNoteStaysWithItsTrip() throws Exception {
        env.signedIn("13900000006");
        DhfRoutes.placeOrder(env.server, "13900000006", "Home", "Office", 31);
        DhfRoutes.placeOrder(env.server, "13900000006", "Gym", "Park", 31);
        DHFMainActivity a = startOn(20013);
        ListView now = (ListView) a.findViewById(R.id.trip_fragment).findViewById(R.id.lv_trip_now);
        DhfEnv.await(() -> now.getAdapter() != null && now.getAdapter().getCount() == 2);
        ((ViewGroup) ((ViewGroup) now.getAdapter().getView(0, null, now)).getChildAt(1)).getChildAt(0).performClick();
        DhfEnv.settle(a);
        Fragment first = a.getSupportFragmentManager().findFragmentByTag(RequirementFragment.TAG);
        ((EditText) first.getView().findViewById(R.id.dhf_requirement_note)).setText("带一把伞");
        first.getView().findViewById(R.id.dhf_requirement_save).performClick();
        DhfEnv.settle(a);
        ((ViewGroup) ((ViewGroup) now.getAdapter().getView(1, null, now)).getChildAt(1)).getChildAt(0).performClick();
        DhfEnv.settle(a);
        Fragment second = a.getSupportFragmentManager().findFragmentByTag(RequirementFragment.TAG);
        assertEquals("", ((EditText) second.getView().findViewById(R.id.dhf_requirement_note)).getText().toString());
    }

    /** A coupon notice the app is opened with shows the notice center. */
    @Test
    public void couponNoticeOpensNoticeCenter() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DHFMainActivity.class);
        intent.putExtra("couponExpire", true);
        DHFMainActivity a = env.startMain(intent);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        DhfEnv.settle(a);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag(NoticeCenterFragment.TAG));
    }
}
