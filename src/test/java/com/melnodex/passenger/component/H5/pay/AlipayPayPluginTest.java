/*
 * Registers the pay plugin on a JsBridge and invokes it as a page message would. The JSON the
 * plugin hands back is read from a javascript: URL loaded into the WebView. Each outcome comes
 * from PayTask's test hooks: without answerNextPayAsPaid the answer is a cancel, after it a
 * success. lastOrderInfo exposes the order string that was passed on. setUp installs a package
 * entry under the payment app's name before each test.
 */
package com.melnodex.passenger.component.H5.pay;

import static com.didi.sdk.payment.PayTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The H5 Alipay command: the page's order string goes to Alipay (stand-in) and the page's callback
 * hears the outcome: cancelled (errno 2) until a test's call makes the payment go through (errno 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayPayPluginTest {

    @Before
    public void setUp() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    @Test
    public void pageHearsCancelledThenPaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        JsBridge bridge = new JsBridge();
        bridge.addMethod(AlipayPayPlugin.FUNC_NAME, new AlipayPayPlugin());

        // The two calls use different ids so that each wait matches its own callback name. With a
        // reused id, the first call's javascript URL would satisfy the second wait at once.
        JSONObject answer = pay(bridge, webView, "1");
        assertEquals("6001", answer.getJSONObject("result").getString("resultStatus"));
        assertEquals(2, answer.getJSONObject("result").getInt("errno"));

        // The next answer is switched to paid only after the first call, which ran without it and
        // got the cancel statuses checked above.
        PayTask.answerNextPayAsPaid();
        answer = pay(bridge, webView, "2");
        assertEquals("9000", answer.getJSONObject("result").getString("resultStatus"));
        assertEquals(0, answer.getJSONObject("result").getInt("errno"));
        // The trade number from params.orderStr reached the pay call intact.
        assertTrue(PayTask.lastOrderInfo().contains("order-7"));
    }

    /** Sends the page's request and returns what the page's callback is called with. */
    private static JSONObject pay(JsBridge bridge, WebView webView, String id) throws Exception {
        // id and cmd select the handler, callback names the JavaScript function the plugin must
        // call back, and params carries the order string.
        JSONObject msg = new JSONObject()
                .put("id", id)
                .put("cmd", AlipayPayPlugin.FUNC_NAME)
                .put("callback", "onPay" + id)
                .put("params", new JSONObject().put("orderStr", "out_trade_no=\"order-7\""));
        // The answer arrives later, so it is polled from the WebView's last loaded URL rather than
        // read when invoke returns.
        bridge.getMethod(AlipayPayPlugin.FUNC_NAME).invoke(webView, bridge, new JsRequest(msg));
        String prefix = "javascript:onPay" + id + "(";
        // String.valueOf turns a still-null URL into "null", so startsWith never throws while
        // waiting.
        assertTrue(waitUntil(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(prefix)));
        String url = shadowOf(webView).getLastLoadedUrl();
        // Stripping the prefix and the closing parenthesis leaves the single JSON argument:
        // javascript:onPay2({...}) yields {...}.
        return new JSONObject(url.substring(prefix.length(), url.length() - 1));
    }
}
