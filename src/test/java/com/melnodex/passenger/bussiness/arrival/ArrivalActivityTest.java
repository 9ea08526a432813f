/*
 * Drives the trip page end to end under Robolectric against a local stub backend. Each test
 * publishes an order, has the stub assign a driver, follows the waiting screen into
 * ArrivalActivity, then changes the order through stub calls and waits for the page's polling or
 * push link to show the change. The server lives for the whole class, while every screen a test
 * opens through open is recorded in a shared list and destroyed after that test. Helpers read
 * titles, view texts, the resumed fragment, recorded server calls and the stored order, so
 * assertions compare against what the stub holds rather than fixed values.
 */
package com.melnodex.passenger.bussiness.arrival;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.activity.IMMessageActivity;
import com.didi.next.psnger.net.push.protobuffer.DispatchMessageType;
import com.didi.sdk.payment.PayTesting;
import com.didi.sdk.push.PushTestSupport;
import com.didi.sdk.push.tencent.TPushConnImp;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.arrival.activitys.ArrivalActivity;
import com.melnodex.passenger.bussiness.arrival.activitys.ArrivalTerminalReasonWebActivity;
import com.melnodex.passenger.bussiness.arrival.activitys.ArrivalTerminalWebActivity;
import com.melnodex.passenger.bussiness.arrival.fragments.ArrivalCancelFragment;
import com.melnodex.passenger.bussiness.arrival.fragments.ArrivalEvaluateFragment;
import com.melnodex.passenger.bussiness.arrival.fragments.ArrivalPayFragment;
import com.melnodex.passenger.bussiness.arrival.fragments.ArrivalPriceDetailFragment;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;
import com.melnodex.passenger.ui.dialog.LoadingDialog;
import com.melnodex.passenger.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.melnodex.passenger.ui.view.CommonTitleBar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.OrderRoutes;
import server.PushRoutes;
import server.StubServer;

/** Trip and arrival: the page a taken order reaches from the waiting screen, moved on by the app's polling. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class ArrivalActivityTest {

    /**
     * Shared by every test in the class; created in startServer and stopped in stopServer.
     */
    private static StubServer server;
    /**
     * Counts the orders published so far, so each takenOrder call gets a new phone: the first
     * gives 13900003331, the second 13900003332.
     */
    private static int phones;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, ahead of any screen a test opens.
        server = Backend.startBeforeApp();
    }

    /** Screens a test opened, closed after it so the next test's routing finds none in the stack. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs the screen through create, start and resume with the given intent, and records its
     * controller so tearDown can close it; the caller gets the live activity.
     */
    static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        // Closes the newest screen first, the reverse of the order they were opened in, then
        // empties the list so no controller is destroyed twice.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        resetOrder();
    }

    @AfterClass
    public static void stopServer() {
        // Stops the class's server once every test has run.
        Backend.stopAfterApp(server);
    }

    /** Publishes an order, lets a driver take it, and opens the trip page the waiting screen routes to. */
    static ArrivalActivity takenOrder() throws Exception {
        // a phone of its own per test: the login stand-in asks for a captcha after a few codes
        String oid = publishOrder(server, "1390000" + (3331 + phones++));
        // The waiting screen gets the new order's id; once the stub assigns a driver, its polling
        // starts the next screen.
        TravelWaitingActivity waiting = open(TravelWaitingActivity.class, new Intent().putExtra("orderId", oid));
        call(server, "stub/order/assign");
        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // The condition stays false until the waiting screen has started something; the assertion
        // fails if nothing starts within the wait.
        assertTrue(await(() -> (next[0] = nextStarted(waiting)) != null));
        assertEquals(ArrivalActivity.class.getName(), next[0].getComponent().getClassName());
        // The trip page is opened from the exact intent the waiting screen built, so it sees the
        // same extras the app passes.
        return open(ArrivalActivity.class, next[0]);
    }

    static String title(ArrivalActivity activity) {
        return text(activity, R.id.common_title_bar_title);
    }

    /**
     * Throws a ClassCastException if the view is not a TextView, and a NullPointerException if the
     * id is absent from the layout.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * True only when a fragment of exactly this class, not a subclass, is in the manager and
     * resumed; one that is added but not resumed does not count.
     */
    static boolean shows(ArrivalActivity activity, Class<?> fragment) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == fragment && f.isResumed()) {
                return true;
            }
        }
        return false;
    }

    static long count(String path) {
        // Counts the calls the server recorded whose path ends with the given suffix, so any
        // prefix before it does not matter.
        return server.calls().stream().filter(c -> c.path.endsWith(path)).count();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> order() {
        // Two lookups: OrderRoutes.LAST holds the id of the latest order, and the order map itself
        // is stored under "order:" plus that id.
        return (Map<String, Object>) server.store.get("order:" + server.store.get(OrderRoutes.LAST));
    }

    @Test
    public void driverComingThenOnTripThenArrived() throws Exception {
        ArrivalActivity activity = takenOrder();
        // Right after assignment, the page shows the pickup title and the driver's name joined to
        // the car plate.
        assertEquals("等待接驾", title(activity));
        assertEquals("张师傅·沪A10000", text(activity, R.id.tv_driver_name));

        // The stub changes the order's status, and the page only learns of it by polling, so the
        // title is awaited rather than read at once.
        call(server, "stub/order/status?status=4&substatus=4006");
        assertTrue(await(() -> "行程中".equals(title(activity))));

        call(server, "stub/order/status?status=5");
        assertTrue(await(() -> shows(activity, ArrivalPayFragment.class)));
        assertEquals("待支付", title(activity));
    }

    @Test
    public void feeDetailShownUnpaidStaysThenPaidMovesOn() throws Exception {
        ArrivalActivity activity = takenOrder();
        call(server, "stub/order/status?status=5");
        assertTrue(await(() -> shows(activity, ArrivalPayFragment.class)));
        // The expected total comes from the stub's stored fee, so the test does not depend on the
        // fee the stub generates.
        String total = (String) ((Map<?, ?>) order().get("fee")).get("total_fee");
        assertEquals(total, text(activity, R.id.textiew_price_total));
        // the first pay way is picked by itself and its fee fetched
        assertTrue(await(() -> count("passenger/pGetFeeDetail") == 1));
        // The confirm label embeds the total: a total of "32.5" would read 确认支付32.5元.
        assertTrue(await(() -> text(activity, R.id.butto_confirm).equals("确认支付" + total + "元")));

        click(activity, R.id.textview_detail);
        // Opening the detail makes a second fee request, and the detail fragment must also be
        // showing.
        assertTrue(await(() -> count("passenger/pGetFeeDetail") == 2
                && shows(activity, ArrivalPriceDetailFragment.class)));
        assertEquals(total, text(activity, R.id.textview_total_price));
        // Returns to the pay fragment before confirming, so the confirm button is the one on
        // screen.
        activity.getSupportFragmentManager().popBackStackImmediate();

        click(activity, R.id.butto_confirm);
        // awaitCall waits for the pay-info request and returns it, so its parameters can be
        // checked.
        assertEquals("127", awaitCall(server, "passenger/pGetPayInfo").param("payment_mode"));
        // After time passes with no paid step from the stub, the stored order is still at status 5
        // and the pay fragment stays: confirming alone does not move the order on.
        run(3000);
        assertEquals(5, order().get("status"));
        assertTrue(shows(activity, ArrivalPayFragment.class));

        // Only the stub's paid step moves the page on to evaluation, where the paid price shown
        // equals the total.
        call(server, "stub/order/paid");
        assertTrue(await(() -> shows(activity, ArrivalEvaluateFragment.class)));
        assertEquals("行程结束", title(activity));
        assertEquals(total, text(activity, R.id.textview_payed_price));
    }

    /** WeChat answers the trip's payment through the app's result entry, and the pay page hears it. */
    @Test
    public void weChatResultReachesThePayPage() throws Exception {
        ArrivalActivity activity = takenOrder();
        call(server, "stub/order/status?status=5");
        assertTrue(await(() -> shows(activity, ArrivalPayFragment.class)));
        String total = (String) ((Map<?, ?>) order().get("fee")).get("total_fee");
        assertTrue(await(() -> text(activity, R.id.butto_confirm).equals("确认支付" + total + "元")));

        // cancelled in WeChat: no prompt, the page stays to pay again
        click(activity, R.id.butto_confirm);
        Intent[] answer = new Intent[1];
        // The payment answer comes back as an intent aimed at the app's WeChat result entry.
        assertTrue(await(() -> (answer[0] = nextStarted(activity)) != null));
        assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
        // The errcode extra carries the answer; this first pay is answered with -2, the cancelled
        // case, and no loading dialog follows.
        assertEquals(-2, answer[0].getIntExtra("_wxapi_baseresp_errcode", 0));
        open(WXPayEntryActivity.class, answer[0]);
        assertFalse(LoadingDialog.isLoading());
        assertTrue(shows(activity, ArrivalPayFragment.class));

        // paid (the test's own call): the page checks the order until the backend has it paid
        WXAPIFactory.answerNextPayAsPaid();
        // This confirm is answered as paid, because the hook was set just before it.
        click(activity, R.id.butto_confirm);
        assertTrue(await(() -> (answer[0] = nextStarted(activity)) != null));
        assertEquals(0, answer[0].getIntExtra("_wxapi_baseresp_errcode", -1));
        open(WXPayEntryActivity.class, answer[0]);
        // After the paid answer, the page shows a loading dialog while it checks the order, and it
        // moves on only once the stub marks the order paid.
        assertTrue(LoadingDialog.isLoading());
        call(server, "stub/order/paid");
        assertTrue(await(() -> shows(activity, ArrivalEvaluateFragment.class)));
    }

    @Test
    public void evaluatesTheDoneTrip() throws Exception {
        ArrivalActivity activity = takenOrder();
        // Marking the order paid straight from the taken state lands the page on evaluation.
        call(server, "stub/order/paid");
        assertTrue(await(() -> shows(activity, ArrivalEvaluateFragment.class)));
        // The evaluation fragment fetches its comment tags, and the test waits for that request
        // before picking a tag.
        assertNotNull(awaitCall(server, "passenger/pGetCommentTag"));

        ((RatingBar) activity.findViewById(R.id.ratingbar)).setRating(5);
        ViewGroup good = activity.findViewById(R.id.tagsForGoodComment);
        assertTrue(good.getChildCount() > 0);
        // Clicks the first good-comment tag, which the fragment must have built from the fetched
        // tags.
        good.getChildAt(0).performClick();
        click(activity, R.id.button_commit_comment);

        StubServer.Call comment = awaitCall(server, "passenger/pComment");
        // The level sent matches the five stars set above; the type is checked as the exact value
        // the page sends.
        assertEquals("5", comment.param("level"));
        assertEquals("50", comment.param("type"));
        // Once the comment is sent, a finish view appears in the fragment.
        assertTrue(await(() -> activity.findViewById(R.id.evaluate_tagview_finish_root) != null));
    }

    /** The driver writes; the IM button opens the chat on the session, which shows it and sends the reply with the trip's oid. */
    @Test
    public void imButtonOpensTheChatWithTheDriver() throws Exception {
        ArrivalActivity activity = takenOrder();
        // Opens the push link so the driver's message can reach the app.
        PushTestSupport.connect(RuntimeEnvironment.getApplication(), server);
        String did = (String) ((Map<?, ?>) order().get("driver")).get("did");
        // Rebuilds the phone takenOrder used: phones was incremented after use, so 3331 + phones -
        // 1 is this test's number. The message text is percent-encoded as a query value.
        call(server, "im/stub/driver?phone=1390000" + (3331 + phones - 1) + "&did=" + did + "&text=%E6%88%91%E5%BF%AB%E5%88%B0%E4%BA%86");
        // The unread badge counts the one message delivered over push.
        assertTrue(await(() -> "1".equals(text(activity, R.id.textview_im_unread))));

        click(activity, R.id.imageview_im);
        Intent[] chat = new Intent[1];
        assertTrue(await(() -> (chat[0] = nextStarted(activity)) != null));
        assertEquals(IMMessageActivity.class.getName(), chat[0].getComponent().getClassName());
        IMMessageActivity screen = open(IMMessageActivity.class, chat[0]);
        assertNotNull(PayTesting.findText(screen.getWindow().getDecorView(), "我快到了"));

        // field finds the chat screen's first text input; the reply is typed there and sent with
        // the button labelled 发送.
        field(screen.getWindow().getDecorView()).setText("我在路口等你");
        PayTesting.findText(screen.getWindow().getDecorView(), "发送").performClick();
        StubServer.Call sent = awaitCall(server, "im/send");
        assertEquals("我在路口等你", sent.param("text"));
        assertEquals(order().get("oid"), sent.param("oid")); // the trip's order, as the app keeps it current
        // The session id must equal what IMEngine computes for this driver's did, so the reply
        // goes to the session the driver wrote on.
        assertEquals(String.valueOf(IMEngine.generateSessionId(283, Long.parseLong(did))), sent.param("sid"));
        assertTrue(await(() -> PayTesting.findText(screen.getWindow().getDecorView(), "我在路口等你") != null));
        // Ends the push session opened above so it does not carry into the next test.
        TPushConnImp.getInstance().logout();
    }

    /**
     * Depth-first search for the first EditText under view; returns null if there is none.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views, so the
        // cast only runs on groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cancelledOrderShowsTheClosedPage() throws Exception {
        ArrivalActivity activity = takenOrder();
        call(server, "stub/order/status?status=6");
        assertTrue(await(() -> shows(activity, ArrivalCancelFragment.class)));
        assertEquals("行程已取消", title(activity));
    }

    /** A cancelled trip stops following the driver: its bubble and the tip go, and stay gone when the page comes back. */
    @Test
    public void cancelledTripStopsFollowingTheDriver() throws Exception {
        ArrivalActivity activity = takenOrder();
        // The last controller opened belongs to the trip page, since takenOrder opens it last; it
        // is kept so the page can be paused and resumed below.
        ActivityController<?> page = opened.get(opened.size() - 1);
        PushTestSupport.connect(RuntimeEnvironment.getApplication(), server);
        // The stub reports the driver's position over the push link so the page can draw his
        // bubble.
        PushRoutes.moveDriver(server, 55000L, 31.2350, 121.4737);
        // the page asks for the driver every 7 s; its first ask may go before the link is up
        java.util.concurrent.Callable<Boolean> bubble = () -> activity.findViewById(R.id.textview_content_waitarrival) != null;
        // await gives up after its bounded wait; the second try covers the case where the page's
        // first ask went out before the link was up.
        assertTrue(await(bubble) || await(bubble));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.arrivalcreditview).getVisibility());

        call(server, "stub/order/status?status=6");
        assertTrue(await(() -> shows(activity, ArrivalCancelFragment.class)));
        // After the cancel, the tip view is gone and the bubble view is no longer in the layout.
        assertEquals(View.GONE, activity.findViewById(R.id.arrivalcreditview).getVisibility());
        assertFalse(bubble.call());

        // the reason page opens over it and closes again
        page.pause().resume();
        // await returns false when its wait ends with the condition still false, so this asserts
        // that the bubble never comes back.
        assertFalse(await(bubble));
        assertEquals(View.GONE, activity.findViewById(R.id.arrivalcreditview).getVisibility());
        TPushConnImp.getInstance().logout();
    }

    /** While the driver comes, the first answer about his car is followed at once by a new ask, not by the page's next one 7 s later. */
    @Test
    public void waitingForPickupAsksForTheDriverAgainAtOnce() throws Exception {
        takenOrder();
        PushTestSupport.connect(RuntimeEnvironment.getApplication(), server);
        PushRoutes.moveDriver(server, 55000L, 31.2350, 121.4737);
        // byId is the push message type of the passenger's ask for the driver's location by id.
        int byId = DispatchMessageType.kDispatchMessageTypePassengerDiverLocGetByIdReq.getValue();
        // Counts the uplinks of that type the server has received; innerType is checked for null
        // first, because comparing a null Integer with an int would throw.
        java.util.concurrent.Callable<Long> asks = () -> PushRoutes.uplinks(server).stream()
                .filter(u -> u.innerType != null && u.innerType == byId).count();
        long before = asks.call();
        // the page asks every 7 s; its first ask may go before the link is up
        assertTrue(await(() -> asks.call() > before) || await(() -> asks.call() > before));
        long first = asks.call();
        // Three seconds is well under the 7 s period, so a new ask in this window can only be the
        // immediate follow-up, not the timer's next one.
        long end = System.currentTimeMillis() + 3000;
        while (asks.call() == first && System.currentTimeMillis() < end) {
            // Runs the looper 100 ms at a time and sleeps briefly so background answers can land,
            // checking the count after each round.
            run(100);
            Thread.sleep(20);
        }
        assertTrue(asks.call() > first);
        TPushConnImp.getInstance().logout();
    }

    @Test
    public void cancelFromTheMoreMenuOpensTheTerminalPages() throws Exception {
        ArrivalActivity activity = takenOrder();
        String oid = (String) order().get("oid");
        CommonTitleBar bar = activity.findViewById(R.id.common_title_bar);
        // The title bar's right text opens the more menu as a popup window.
        bar.getRightTextView().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = menu.getContentView().findViewById(R.id.linearLayout_content);
        // The first menu item must be the trip cancel; clicking its name starts the terminal web
        // page.
        assertEquals("取消行程", ((TextView) items.getChildAt(0).findViewById(R.id.textview_name)).getText().toString());
        items.getChildAt(0).findViewById(R.id.textview_name).performClick();

        // nextStarted returns the intent the trip page started, which must carry the order's oid.
        Intent page = nextStarted(activity);
        assertEquals(oid, page.getStringExtra("oid"));
        ArrivalTerminalWebActivity web = Robolectric.buildActivity(ArrivalTerminalWebActivity.class, page).setup().get();
        WebView webView = web.getWebView();
        // the H5 page's cancel with a reason, sent over the JS bridge
        String msg = "{\"id\":\"1\",\"cmd\":\"orderCancel\",\"callback\":\"cb\","
                + "\"params\":{\"errno\":0,\"type\":2,\"reason\":\"等待时间太长\"}}";
        // Feeds the H5 message through the web chrome client's prompt hook, which is how the
        // page's JS bridge receives it; errno 0 with a reason asks for the cancel.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), msg, "", null);

        // The bridge's cancel reaches the server with the oid, and with the reason as content.
        StubServer.Call cancel = awaitCall(server, "passenger/pCancelTrip");
        assertEquals(oid, cancel.param("oid"));
        assertEquals("等待时间太长", cancel.param("content"));
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = nextStarted(web)) != null));
        assertEquals(ArrivalTerminalReasonWebActivity.class.getName(), next[0].getComponent().getClassName());
        // The reason page's web model must point at a URL that includes this order's oid.
        assertTrue(((WebViewModel) next[0].getSerializableExtra("__web_view_model")).url.contains("oid=" + oid));
        Robolectric.buildActivity(ArrivalTerminalReasonWebActivity.class, next[0]).setup();

        // the cancel page's result reaches the trip page, which shows the order cancelled
        assertTrue(await(web::isFinishing));
        // Once the web page has finished, its result code and intent are handed back to the trip
        // page as a result for the same intent it started.
        shadowOf(activity).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertTrue(await(() -> shows(activity, ArrivalCancelFragment.class)));
        assertEquals("行程已取消", title(activity));
    }
}
