/*
 * Drives the prepay screen under Robolectric against the test backend. One test checks that the
 * example host starts nothing for a sum of only ".". The other tests launch PrepayActivity through
 * the payment launcher, wait for the channels to load, tap pay, and check the recharge call's
 * cents and channel. The retry test pays twice and returns from Alipay each time by pausing and
 * resuming the activity. The helpers share the backend and PayTask's recorded order info, so
 * awaitRecharge must follow each pay tap to pick up that tap's new order id.
 */
package com.didi.sdk.payment.prepay;

import static com.didi.sdk.payment.PayTesting.findText;
import static com.didi.sdk.payment.PayTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.PaymentFactory;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.example.PaymentExampleActivity;
import com.didi.sdk.payment.prepay.view.PrepayActivity;
import com.didi.sdk.payment.PayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.PayRoutes;
import server.StubServer;

/**
 * Prepay recharge: the detail and channels from the pay server, Alipay (stand-in) answers cancelled and
 * the server has no payment, so the screen offers to recharge again; after a test's call marks the new
 * recharge paid, the screen closes with success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrepayActivityTest extends PayTesting {
    @Test
    public void aSumOfOnlyAPointOpensNoPrepay() throws Exception {
        PaymentExampleActivity host = Robolectric.buildActivity(PaymentExampleActivity.class).setup().get();
        ((EditText) host.findViewById(R.id.et_example_token)).setText("tok-3");
        ((EditText) host.findViewById(R.id.et_example_sum)).setText(".");
        host.findViewById(R.id.btn_example_prepay).performClick();
        // A null next-started intent means the tap launched no screen at all.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
    }

    @Test
    public void unpaidRechargeOffersRetryThenPaidClosesWithSuccess() throws Exception {
        // Registers the prepay detail texts for tok-2 with Alipay as the channel, so the screen
        // has something to render.
        PayRoutes.putPrepay(backend.server, "tok-2", "预付车费", "行程结束后多退少补", "确认支付", PayRoutes.ALIPAY);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiPrepayData.Param param = new DidiPrepayData.Param();
        param.token = "tok-2";
        param.sum = 30f;
        param.cardType = 231;
        // Robolectric only records the started intent on the host, so the test builds
        // PrepayActivity from that intent itself.
        PaymentFactory.createLauncher().launchPrepay(host, param, 7);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Resolving through the package manager proves that the manifest routes the launcher's
        // intent to PrepayActivity.
        assertEquals(PrepayActivity.class.getName(),
                host.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        ActivityController<PrepayActivity> controller = Robolectric.buildActivity(PrepayActivity.class, intent).setup();
        PrepayActivity prepay = controller.get();
        // The detail arrives asynchronously, so the test waits for the channel label before
        // checking the title or tapping pay.
        assertTrue(waitUntil(() -> findText(prepay.getWindow().getDecorView(), "支付宝") != null));
        assertNotNull(findText(prepay.getWindow().getDecorView(), "预付车费"));

        // Pay with the preselected Alipay: the stand-in answers cancelled.
        prepay.findViewById(R.id.tv_pay).performClick();
        // Passing null accepts any order id, because no recharge exists yet.
        String first = awaitRecharge(null);
        StubServer.Call recharge = backend.server.lastCall("card/recharge");
        // The sum of 30f must reach the server as "3000", the amount times 100 sent as a
        // whole-number string.
        assertEquals("3000", recharge.param("amount"));
        assertEquals(String.valueOf(PayRoutes.ALIPAY), recharge.param("channel_id"));
        // The pause/resume pair plays the user coming back from Alipay, which is what makes the
        // screen react to the unpaid recharge.
        backFromAlipay(controller);
        // With no payment on the server, a dialog offering the retry must appear while the screen
        // stays open.
        assertTrue(waitUntil(() -> latestDialogShows("充值未成功")));
        assertFalse(prepay.isFinishing());

        // The user pays again; this time the payment goes through (the test says so).
        PayTask.answerNextPayAsPaid();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试").performClick();
        // Passing the first id makes the wait ignore the old recharge until a new order reaches
        // Alipay.
        String second = awaitRecharge(first);
        // The second order is marked paid on the server before the return, so the screen's check
        // finds it paid.
        PayRoutes.markPaid(backend.server, second);
        backFromAlipay(controller);
        assertTrue(waitUntil(prepay::isFinishing));
        assertEquals(0, shadowOf(prepay).getResultCode());
        // The last result query must name the second order, which shows the screen checked the
        // retried recharge and not the first one.
        assertEquals(second, backend.server.lastCall("card/recharge/result/query").param("order_id"));
    }

    @Test
    public void rechargeSendsTheTypedAmountInCents() throws Exception {
        PayRoutes.putPrepay(backend.server, "tok-3", "预付车费", "行程结束后多退少补", "确认支付", PayRoutes.ALIPAY);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiPrepayData.Param param = new DidiPrepayData.Param();
        param.token = "tok-3";
        // 2.1f is not exactly representable as a float, so the assertion below checks that the
        // conversion still lands on 210 cents.
        param.sum = 2.1f;
        param.cardType = 231;
        PaymentFactory.createLauncher().launchPrepay(host, param, 7);
        PrepayActivity prepay = Robolectric.buildActivity(PrepayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(waitUntil(() -> findText(prepay.getWindow().getDecorView(), "支付宝") != null));

        prepay.findViewById(R.id.tv_pay).performClick();
        // The recharge request is sent asynchronously, so the test waits for the server to record
        // it before reading its parameters.
        assertTrue(waitUntil(() -> backend.server.lastCall("card/recharge") != null));
        assertEquals("210", backend.server.lastCall("card/recharge").param("amount"));
    }

    /** Waits for a recharge order other than previous to reach Alipay; returns its id. */
    private String awaitRecharge(String previous) throws InterruptedException {
        // A recharge counts only once the server has an order id that differs from previous and
        // that Alipay's last order info contains.
        assertTrue(waitUntil(() -> {
            String id = PayRoutes.lastOrderId(backend.server);
            String info = PayTask.lastOrderInfo();
            return id != null && !id.equals(previous) && info != null && info.contains(id);
        }));
        Thread.sleep(100); // the pay thread marks the session done right after Alipay returns
        // The id is read again after the pause rather than taken from inside the lambda.
        return PayRoutes.lastOrderId(backend.server);
    }

    private static void backFromAlipay(ActivityController<PrepayActivity> controller) {
        controller.pause().resume();
        // Idling the main looper for 300 ms lets the work posted on resume, such as showing a
        // dialog or finishing, run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static boolean latestDialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // All three checks guard the lookup: there is a latest dialog, it is showing, and the text
        // appears in its window.
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }
}
