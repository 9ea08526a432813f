/*
 * Drives the VIP pager activities against the stub server. Each activity is a ViewPager of
 * fragment steps whose host moves to the next item only when a step's input is accepted. started()
 * opens the main container and waits until AppState's VIP link points at this test's server, so
 * the VIP calls made afterwards reach the server the test seeded through plain GET requests sent
 * by step(). Helpers find a fragment's view by class, read its texts, and fill a step and go on.
 * The tests cover binding a card, invoicing, recharging through WeChat and Alipay, booking a VIP
 * ride and cancelling an unfinished order, checking both what the pages show and what the server
 * recorded.
 */
package com.melnodex.module.ui.container;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melnodex.OldV1Env;
import com.melnodex.global.AppState;
import com.melnodex.global.MelnodexApp;
import com.melnodex.module.ui.order.AlipayRechargeFragment;
import com.melnodex.module.ui.order.InvoiceAmountFragment;
import com.melnodex.module.ui.order.InvoiceInfoFragment;
import com.melnodex.module.ui.order.InvoiceRecordFragment;
import com.melnodex.module.ui.order.RechargeMainFragment;
import com.melnodex.module.ui.order.VipCarTypeFragment;
import com.melnodex.module.ui.order.VipConfirmFragment;
import com.melnodex.module.ui.order.VipDriverFragment;
import com.melnodex.module.ui.order.VipOrderFragment;
import com.melnodex.module.ui.order.VipPassengerFragment;
import com.melnodex.module.ui.order.VipPriceFragment;
import com.melnodex.module.ui.order.VipRouteFragment;
import com.melnodex.module.ui.order.VipTimeFragment;
import com.melnodex.module.ui.order.VipTodoOrdersFragment;
import com.melnodex.module.ui.order.VipWaitingFragment;
import com.melnodex.module.ui.order.WeChatRechargeFragment;
import com.melnodex.passenger.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.OldV1Routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The VIP pager screens: steps move on through the host, and pages load, show and send their VIP data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class VipPagerTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    /**
     * The tests call it after logging in and seeding and before building any VIP activity, so
     * configUrls already points at this server when those activities send their requests.
     */
    private void started() throws Exception {
        env.fix(31.230416, 121.473701, "上海市", "上海市人民广场");
        Robolectric.buildActivity(MelnodexMainContainer.class).setup().get();
        // the VIP host of this test's server (a late answer of an earlier test's server is not it)
        assertTrue(env.await(() -> AppState.getInstance().configUrls != null
                && String.valueOf(AppState.getInstance().configUrls.api_link_v).startsWith(env.server.url())));
    }

    /** A stand-in step, as the launcher's call sends it. */
    private String step(String path) throws Exception {
        // The body is read in full and decoded as UTF-8, and callers either ignore it or look for
        // 102 in it.
        try (java.io.InputStream in = new java.net.URL(env.server.url() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Returns the root view of the first attached fragment of the given class, and fails the test
     * at once with the class name when none is attached.
     */
    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * The id must name a TextView on that page, because any other view type throws
     * ClassCastException here.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void bindCardStepsAndHistoryLoads() throws Exception {
        env.loggedIn("13800000031", "0");
        started();

        DHFBindCreditActivity bind = Robolectric.buildActivity(DHFBindCreditActivity.class).setup().get();
        ViewPager pager = (ViewPager) bind.findViewById(R.id.pager);
        // The result is not asserted, because if the button never appears the click below fails
        // anyway.
        env.await(() -> bind.findViewById(R.id.vip_page_next) != null);
        // Pressed while the bank field is empty, the step leaves the host on item 0.
        bind.findViewById(R.id.vip_page_next).performClick();
        assertEquals("a step without its fields stays", 0, pager.getCurrentItem());
        View bank = page(bind, com.melnodex.module.ui.order.BankChooseFragment.class);
        ((EditText) bank.findViewById(R.id.vip_form_bank)).setText("Bank of Test");
        // With a bank name entered the step goes on, and the next page shows the name as the first
        // row of its body.
        bank.findViewById(R.id.vip_page_next).performClick();
        env.await(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
        android.view.ViewGroup handedOn = (android.view.ViewGroup) ((android.view.ViewGroup) page(bind, com.melnodex.module.ui.order.CardBindFragment.class)
                .findViewById(R.id.vip_page_body)).getChildAt(0);
        assertEquals("银行：Bank of Test", ((TextView) handedOn.getChildAt(0)).getText().toString());

        // The history request is matched by its path and by FinishOrders in its body, rather than
        // by anything shown on screen.
        Robolectric.buildActivity(DHFHistoryOrderActivity.class).setup();
        assertTrue(env.await(() -> env.server.calls().stream().anyMatch(c -> c.path.endsWith("WBot/userapp/api") && c.bodyText().contains("FinishOrders"))));
    }

    @Test
    public void invoiceAppliedForIsListedAndTakenOffTheAmount() throws Exception {
        env.loggedIn("13800000032", "0");
        // The server is told that this mobile can invoice 120 before start-up, and the amount page
        // shows it as 120.0.
        step("oldv1/stub/invoiceable?mobile=13800000032&amount=120&desc=From+paid+rides");
        started();

        DHFInvoiceActivity invoice = Robolectric.buildActivity(DHFInvoiceActivity.class).setup().get();
        ViewPager pager = (ViewPager) invoice.findViewById(R.id.pager);
        View amount = page(invoice, InvoiceAmountFragment.class);
        assertTrue(env.await(() -> text(amount, R.id.vip_invoice_available).contains("120.0")));
        ((EditText) amount.findViewById(R.id.vip_invoice_amount)).setText("500");
        // 500 is more than the 120 available, so the host stays on item 0, while the 50 typed next
        // is within it and moves on.
        amount.findViewById(R.id.vip_page_next).performClick();
        assertEquals("more than can be invoiced stays", 0, pager.getCurrentItem());
        ((EditText) amount.findViewById(R.id.vip_invoice_amount)).setText("50");
        amount.findViewById(R.id.vip_page_next).performClick();
        assertTrue(env.await(() -> pager.getCurrentItem() == 1));

        View info = page(invoice, InvoiceInfoFragment.class);
        // The info step shows the amount chosen on the previous step, 50.0.
        assertTrue(text(info, R.id.vip_invoice_chosen).contains("50.0"));
        int[] fields = { R.id.vip_invoice_title, R.id.vip_invoice_content, R.id.vip_invoice_receiver, R.id.vip_invoice_phone,
                R.id.vip_invoice_area, R.id.vip_invoice_region, R.id.vip_invoice_postcode };
        String[] values = { "Test Co", "Taxi fare", "Li Lei", "13800000032", "Shanghai", "1 People's Square", "200000" };
        // fields and values are paired by index, so the two arrays must keep the same order and
        // length.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) info.findViewById(fields[i])).setText(values[i]);
        }
        info.findViewById(R.id.vip_page_next).performClick();
        assertTrue(env.await(() -> pager.getCurrentItem() == 2));
        View records = page(invoice, InvoiceRecordFragment.class);
        // The records body must reach two rows, the second being the new 50.0 record.
        assertTrue(env.await(() -> ((android.view.ViewGroup) records.findViewById(R.id.vip_page_body)).getChildCount() == 2));
        assertTrue(((TextView) ((android.view.ViewGroup) records.findViewById(R.id.vip_page_body)).getChildAt(1)).getText().toString().contains("50.0 元，待开具"));
        // The title typed on the info step is kept in PassengerPrefs.
        assertEquals("Test Co", com.melnodex.prefs.PassengerPrefs.getInvoiceTitle());
        // The seeding route answers an unknown mobile with 102.
        assertTrue(step("oldv1/stub/invoiceable?mobile=none&amount=1").contains("102"));

        // Going back to the amount step shows the amount left after this request, 120 - 50 = 70.0.
        records.findViewById(R.id.vip_page_back).performClick();
        assertTrue(env.await(() -> pager.getCurrentItem() == 0
                && text(page(invoice, InvoiceAmountFragment.class), R.id.vip_invoice_available).contains("70.0")));
    }

    @Test
    public void theWholeAmountOfferedCanBeInvoiced() throws Exception {
        env.loggedIn("13800000038", "0");
        step("oldv1/stub/invoiceable?mobile=13800000038&amount=12.3&desc=From+paid+rides");
        started();

        DHFInvoiceActivity invoice = Robolectric.buildActivity(DHFInvoiceActivity.class).setup().get();
        ViewPager pager = (ViewPager) invoice.findViewById(R.id.pager);
        View amount = page(invoice, InvoiceAmountFragment.class);
        assertTrue(env.await(() -> text(amount, R.id.vip_invoice_available).contains("12.3")));
        // Next is pressed without an amount being typed, and the step still goes on with 12.3
        // available.
        amount.findViewById(R.id.vip_page_next).performClick();
        assertTrue(env.await(() -> pager.getCurrentItem() == 1));
    }

    @Test
    public void rechargeGoesThroughThePaymentStandIns() throws Exception {
        // The 12.5 passed here is what the recharge page's first row must show.
        env.loggedIn("13800000033", "12.5");
        // A single deposit offer of 100, with its description and a heading text, which the page
        // lists in its body.
        step("oldv1/stub/deposit?amount=100&desc=Get+10+more&text=Recharge+offers");
        started();

        DHFRechargeActivity recharge = Robolectric.buildActivity(DHFRechargeActivity.class).setup().get();
        ViewPager pager = (ViewPager) recharge.findViewById(R.id.pager);
        View main = page(recharge, RechargeMainFragment.class);
        android.view.ViewGroup body = (android.view.ViewGroup) main.findViewById(R.id.vip_page_body);
        // The body must have four children: index 0 holds 12.5, index 1 the heading text, and
        // index 3 the RadioGroup of offers.
        assertTrue(env.await(() -> body.getChildCount() == 4 && ((TextView) body.getChildAt(0)).getText().toString().contains("12.5")));
        assertTrue(((TextView) body.getChildAt(1)).getText().toString().contains("Recharge offers"));
        RadioButton hundred = (RadioButton) ((RadioGroup) body.getChildAt(3)).getChildAt(0);
        assertTrue(hundred.getText().toString().contains("100") && hundred.getText().toString().contains("Get 10 more"));
        // The offer must be checked before Next is pressed, and both pay steps then show its
        // amount, 100.
        hundred.setChecked(true);
        main.findViewById(R.id.vip_page_next).performClick();
        assertTrue(env.await(() -> pager.getCurrentItem() == 1));

        View wechat = page(recharge, WeChatRechargeFragment.class);
        assertTrue(text(wechat, R.id.vip_pay_amount).contains("100"));
        // Pressing pay shows the sent text at once and starts WXPayEntryActivity with the answer,
        // which the test captures and builds itself so that the answer passes through that entry.
        wechat.findViewById(R.id.vip_pay).performClick();
        assertEquals(recharge.getString(R.string.vip_pay_sent_wechat), text(wechat, R.id.vip_page_content));
        // WeChat answers the payment cancelled through the app's pay result entry
        android.content.Intent answer = org.robolectric.Shadows.shadowOf(recharge).getNextStartedActivity();
        assertEquals("com.melnodex.passenger.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        assertEquals(-2, answer.getIntExtra("_wxapi_baseresp_errcode", 0));
        Robolectric.buildActivity(com.melnodex.passenger.wxapi.WXPayEntryActivity.class, answer).setup();
        // The cancelled text is formatted with the WeChat pay name, and the fragment shows it once
        // the entry activity has passed the answer on.
        assertTrue(env.await(() -> text(wechat, R.id.vip_page_content).equals(
                recharge.getString(R.string.vip_pay_cancelled, recharge.getString(R.string.vip_pay_by_wechat)))));
        wechat.findViewById(R.id.vip_page_next).performClick();
        assertTrue(env.await(() -> pager.getCurrentItem() == 2));

        View alipay = page(recharge, AlipayRechargeFragment.class);
        assertTrue(text(alipay, R.id.vip_pay_amount).contains("100"));
        // The count is read first so that exactly one more pay call can be checked after pressing
        // pay.
        int pays = PayTask.payCount();
        alipay.findViewById(R.id.vip_pay).performClick();
        // Without a prepared answer the result shown contains 6001, and the pager stays on item 2.
        assertTrue(env.await(() -> text(alipay, R.id.vip_page_content).contains("6001")));
        assertEquals(pays + 1, PayTask.payCount());
        // The order info handed to PayTask carries the amount as total_fee="100".
        assertTrue(PayTask.lastOrderInfo().contains("total_fee=\"100\""));
        assertEquals(2, pager.getCurrentItem());

        // answerNextPayAsPaid makes the next pay call succeed, and a paid result moves the pager
        // back to item 0.
        PayTask.answerNextPayAsPaid();
        alipay.findViewById(R.id.vip_pay).performClick();
        assertTrue("paid: back on the recharge page", env.await(() -> pager.getCurrentItem() == 0));
    }

    private static android.view.ViewGroup body(View page) {
        return (android.view.ViewGroup) page.findViewById(R.id.vip_page_body);
    }

    /**
     * Joins the text of every TextView child of the body, one per line, and skips children that
     * are not TextViews.
     */
    private static String rows(View page) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < body(page).getChildCount(); i++) {
            if (body(page).getChildAt(i) instanceof TextView) {
                b.append(((TextView) body(page).getChildAt(i)).getText()).append('\n');
            }
        }
        return b.toString();
    }

    /** Fills a step's fields and goes on, until its host shows the next step. */
    private void next(FragmentActivity a, ViewPager pager, Class<? extends Fragment> step, Object... idAndText) throws Exception {
        View page = page(a, step);
        // idAndText alternates a view id and its text, so an odd count throws when it reads past
        // the end, and each id must name an EditText on the step.
        for (int i = 0; i < idAndText.length; i += 2) {
            ((EditText) page.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
        }
        // The current item is read before clicking, so the wait checks for exactly one step
        // forward.
        int at = pager.getCurrentItem();
        page.findViewById(R.id.vip_page_next).performClick();
        // The step's class name is the failure message, which names the step that did not go on.
        assertTrue(step.getSimpleName(), env.await(() -> pager.getCurrentItem() == at + 1));
    }

    @Test
    public void vipBookingIsPlacedAndADriverWhoAcceptedIsChosen() throws Exception {
        env.loggedIn("13800000034", "0");
        // One car type with id 1, priced 3.5 per km and 60 per hour, a driver online with a car
        // model, and two places with coordinates that the route step can find.
        step("oldv1/stub/cartype?id=1&name=Comfort&per_km=3.5&per_hour=60");
        step("oldv1/stub/driver/online?driverid=d9&name=Wang&plate=A123&phone=13900000009&lat=31.250&lng=121.474&crop=Red+Sedan");
        server.MapsRoutes.addPlace(env.server, "People's Square", null, 31.2304, 121.4737);
        server.MapsRoutes.addPlace(env.server, "Airport", null, 31.1443, 121.8083);
        started();

        DHFVipActivity vip = Robolectric.buildActivity(DHFVipActivity.class).setup().get();
        ViewPager pager = (ViewPager) vip.findViewById(R.id.pager);
        View cars = page(vip, VipCarTypeFragment.class);
        // The body must have three children before it is used, and index 1 is a CheckBox.
        assertTrue(env.await(() -> body(cars).getChildCount() == 3));
        cars.findViewById(R.id.vip_page_next).performClick();
        assertEquals("no car type ticked stays", 0, pager.getCurrentItem());
        ((CheckBox) body(cars).getChildAt(1)).setChecked(true);
        next(vip, pager, VipCarTypeFragment.class);
        next(vip, pager, VipRouteFragment.class, R.id.vip_route_start, "People's Square", R.id.vip_route_dest, "Airport");
        next(vip, pager, VipTimeFragment.class, R.id.vip_time_when, "2030-01-02 09:30");
        next(vip, pager, VipPassengerFragment.class, R.id.vip_passenger_phone, "13800000034");
        // one hour of Comfort at 60 an hour
        assertTrue(env.await(() -> rows(page(vip, VipPriceFragment.class)).contains("Comfort：约 60.0 元")));
        // The estimated distance row reads 33.3 km for the two places added above.
        assertTrue(rows(page(vip, VipPriceFragment.class)).contains("预估里程：33.3 公里"));
        next(vip, pager, VipPriceFragment.class);
        // The confirm step places the order, so lastOrder afterwards returns it.
        next(vip, pager, VipConfirmFragment.class);

        java.util.Map<String, Object> order = OldV1Routes.lastOrder(env.server);
        assertEquals("People's Square", order.get("address"));
        assertEquals("Airport", order.get("target"));
        // The server stores the picked time with seconds, so 09:30 becomes 09:30:00.
        assertEquals("2030-01-02 09:30:00", order.get("appoint_time"));
        assertEquals("1", order.get("car_type_id"));
        // The driver accepts only after the order exists, and the waiting page then shows that
        // driver in accept_container.
        step("oldv1/stub/driver/accept?driverid=d9");
        View waiting = page(vip, VipWaitingFragment.class);
        assertTrue(env.await(() -> waiting.findViewById(R.id.accept_container) != null));
        // Shows 2 km for the driver seeded at 31.250, 121.474 and the start at 31.2304, 121.4737.
        assertEquals("距离2公里", text(waiting, R.id.txt_distance));
        assertEquals("Red Sedan", text(waiting, R.id.txt_car_model));
        // Choosing the driver sets driverid on the server order and moves the pager to item 7.
        waiting.findViewById(R.id.accept_container).performClick();
        assertTrue(env.await(() -> pager.getCurrentItem() == 7));
        assertEquals("d9", order.get("driverid"));
        assertTrue(env.await(() -> rows(page(vip, VipDriverFragment.class)).contains("司机：Wang")));
    }

    @Test
    public void unfinishedVipOrdersAreListedAndOneIsCancelled() throws Exception {
        env.loggedIn("13800000035", "0");
        started();
        // an order placed before, with the app's own VIP request
        vip.data.PPlaceOrder.ReqData req = new vip.data.PPlaceOrder.ReqData();
        req.order_type = 1;
        req.start_loc = "Hotel";
        req.dest_loc = "Station";
        req.order_time = "2030-01-02 09:30:00";
        req.car_type_id = "1";
        final Object[] placed = new Object[1];
        // The order is placed with the app's own VIP request classes instead of through a screen,
        // and the callback stores the reply in placed[0].
        new com.melnodex.module.task.HttpAsyncTaskForVip().execute(com.melnodex.entity.vip.VipReqRespWrapper.getRequestString("PlaceOrder", req), 103,
                new com.melnodex.module.task.VipResponseCallback() {
                    public void onResult(int id, com.melnodex.entity.vip.VIPResponse.CommonPara para, Object data) {
                        placed[0] = data;
                    }

                    public void onError(int id) {
                    }

                    public boolean isActive() {
                        return true;
                    }
                });
        // A non-null result means the order exists before the list screen loads.
        assertTrue(env.await(() -> placed[0] != null));

        DHFUnfinishedOrderActivity todo = Robolectric.buildActivity(DHFUnfinishedOrderActivity.class).setup().get();
        ViewPager pager = (ViewPager) todo.findViewById(R.id.pager);
        View list = page(todo, VipTodoOrdersFragment.class);
        assertTrue(env.await(() -> list.findViewById(R.id.txt_start_loc) != null));
        assertEquals("Hotel", text(list, R.id.txt_start_loc));
        assertEquals("Station", text(list, R.id.txt_appoint_destination));
        // The list shows the appointment time without its seconds.
        assertEquals("2030-01-02 09:30", text(list, R.id.txt_appoint_time));
        assertEquals("等待接单", text(list, R.id.txt_order_status));
        // Clicking the first row of the list body opens that order on item 1.
        body(list).getChildAt(0).performClick();
        assertTrue(env.await(() -> pager.getCurrentItem() == 1));

        View order = page(todo, VipOrderFragment.class);
        assertTrue(env.await(() -> rows(order).contains("还没有司机") && order.findViewById(R.id.vip_order_cancel) != null));
        order.findViewById(R.id.vip_order_cancel).performClick();
        // After the cancel the host returns to the list, which shows the empty message, and the
        // server order's status becomes 11.
        assertTrue(env.await(() -> pager.getCurrentItem() == 0 && text(list, R.id.vip_page_content).equals("没有未完成的订单")));
        assertEquals(11, OldV1Routes.lastOrder(env.server).get("status"));
    }
}
