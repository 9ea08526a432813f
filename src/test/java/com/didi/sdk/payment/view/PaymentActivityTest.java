package com.didi.sdk.payment.view;

import static com.didi.sdk.payment.PayTesting.findText;
import static com.didi.sdk.payment.PayTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayAppActivity;
import com.alipay.sdk.app.PayTask;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.example.PaymentExampleActivity;
import com.didi.sdk.payment.PayTesting;
import com.didi.sdk.payment.view.select.CouponListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.PayRoutes;

/**
 * Paying a finished order, opened by the payment library's example with the token and order typed in: the fee detail from the pay server, a channel chosen (the server recalculates),
 * the Alipay app (stand-in) comes up and Alipay answers cancelled, the server has no payment, so the screen shows the order
 * unpaid; after a test's call says the next payment goes through, the screen shows it paid and returns
 * the result, which the example shows. A discount coupon chosen on the page takes its share off what is due; no coupon brings the full fee back and keeps the coupon row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentActivityTest extends PayTesting {
    @Test
    public void paysAFinishedOrder() throws Exception {
        PayRoutes.putOrder(backend.server, "tok-5", "order-1", 3500, "张师傅", "起步价", "13.00元", "里程费", "22.00元");
        PaymentExampleActivity host = Robolectric.buildActivity(PaymentExampleActivity.class).setup().get();
        ((EditText) host.findViewById(R.id.et_example_token)).setText("tok-5");
        ((EditText) host.findViewById(R.id.et_example_order)).setText("order-1");
        host.findViewById(R.id.btn_example_pay).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(),
                host.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class, new Intent(intent)).setup();
        PaymentActivity pay = controller.get();
        View root = pay.getWindow().getDecorView();

        // Fee detail and channels from the pay server.
        assertTrue(waitUntil(() -> findText(root, "里程费  22.00元") != null));
        assertNotNull(findText(root, "起步价  13.00元"));
        TextView button = (TextView) pay.findViewById(R.id.tv_pay_submit);
        assertEquals("支付宝支付 ¥35.00", button.getText().toString());

        // Choose WeChat, then Alipay again: each choice is recalculated by the server.
        ((View) findText(root, "微信支付").getParent()).performClick();
        assertTrue(waitUntil(() -> button.getText().toString().startsWith("微信支付")));
        ((View) findText(root, "支付宝").getParent()).performClick();
        assertTrue(waitUntil(() -> button.getText().toString().startsWith("支付宝支付")));
        assertEquals(PayRoutes.ALIPAY, PayRoutes.order(backend.server, "order-1").get("channel"));

        // The Alipay app comes up over the page; the user leaves it, Alipay answers cancelled; nothing is paid.
        button.performClick();
        assertTrue(waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        Intent alipay = shadowOf(pay).getNextStartedActivity();
        assertEquals("alipays", alipay.getScheme());
        assertTrue(alipay.getData().getQueryParameter("orderSuffix").contains("order-1"));
        assertTrue(Robolectric.buildActivity(AlipayAppActivity.class, alipay).setup().get().isFinishing());
        Thread.sleep(100);
        controller.pause().resume();
        assertTrue(waitUntil(() -> findText(root, "未支付成功") != null));
        assertFalse(pay.isFinishing());

        // The next payment goes through (the test says so to Alipay and, as its notice would, to the server).
        int pays = PayTask.payCount();
        PayTask.answerNextPayAsPaid();
        button.performClick();
        assertTrue(waitUntil(() -> PayTask.payCount() > pays));
        assertEquals(2, PayRoutes.order(backend.server, "order-1").get("attempts"));
        PayRoutes.markOrderPaid(backend.server, "order-1");
        Thread.sleep(100);
        controller.pause().resume();
        assertTrue(waitUntil(pay::isFinishing));
        assertNotNull(findText(root, "支付成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        DidiPayData.Result result = (DidiPayData.Result) shadowOf(pay).getResultIntent()
                .getSerializableExtra(DidiPayData.PAY_RESULT_KEY);
        assertEquals(DidiPayData.Result.CODE_SUCCESS, result.code);
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        assertEquals("支付结果：已支付", ((TextView) host.findViewById(R.id.tv_example_result)).getText().toString());
    }

    @Test
    public void aDiscountCouponTakesItsShareOff() throws Exception {
        PayRoutes.putOrder(backend.server, "tok-6", "order-2", 4680, "张师傅", "起步价", "46.80元");
        step("pay/stub/coupon?token=tok-6&id=C9&name=Nine&amount=0&type=100&discount=90&expire=2026-12-31");
        DidiPayData.Param param = new DidiPayData.Param();
        param.token = "tok-6";
        param.order = "order-2";
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PaymentActivity.class).putExtra(DidiPayData.PAY_PARAM_KEY, param)).setup().get();
        TextView button = (TextView) pay.findViewById(R.id.tv_pay_submit);
        assertTrue(waitUntil(() -> button.getText().toString().equals("支付宝支付 ¥46.80")));

        // The coupon row opens the user's coupons; the 9折 one is chosen and the server takes a tenth off.
        pickCoupon(pay, 1);
        assertTrue(waitUntil(() -> button.getText().toString().equals("支付宝支付 ¥42.12")));

        // No coupon: the full fee again, and the row stays to open the list once more.
        pickCoupon(pay, 0);
        assertTrue(waitUntil(() -> button.getText().toString().equals("支付宝支付 ¥46.80")));
        assertTrue(pay.findViewById(R.id.tv_pay_coupon).isShown());
    }

    @Test
    public void weChatFromVersionTenTakesThePayment() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.versionName = "10.0.1";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        PayRoutes.putOrder(backend.server, "tok-7", "order-3", 3500, "张师傅", "起步价", "35.00元");
        DidiPayData.Param param = new DidiPayData.Param();
        param.token = "tok-7";
        param.order = "order-3";
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PaymentActivity.class).putExtra(DidiPayData.PAY_PARAM_KEY, param)).setup().get();
        View root = pay.getWindow().getDecorView();
        TextView button = (TextView) pay.findViewById(R.id.tv_pay_submit);
        assertTrue(waitUntil(() -> findText(root, "微信支付") != null));
        ((View) findText(root, "微信支付").getParent()).performClick();
        assertTrue(waitUntil(() -> button.getText().toString().startsWith("微信支付")));

        // WeChat 10 is newer than the 5.0 that payment needs: the request goes to WeChat.
        button.performClick();
        assertTrue(waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null));
        assertTrue(shadowOf(pay).getNextStartedActivity().getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
    }

    /** Taps the pay page's coupon row, picks the list's row at position (0: no coupon, 1: the served one) and hands the pick back. */
    private static void pickCoupon(PaymentActivity pay, int position) throws Exception {
        pay.findViewById(R.id.tv_pay_coupon).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class, pick).setup().get();
        assertTrue(waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(position), position, list.getAdapter().getItemId(position));
        shadowOf(pay).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }
}
