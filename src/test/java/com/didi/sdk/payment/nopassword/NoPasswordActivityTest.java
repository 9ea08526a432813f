package com.didi.sdk.payment.nopassword;

import static com.didi.sdk.payment.PayTesting.findText;
import static com.didi.sdk.payment.PayTesting.waitAdvancing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;

import com.alipay.sdk.app.AlipayAppActivity;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.PaymentFactory;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.nopassword.view.NoPasswordActivity;
import com.didi.sdk.payment.PayTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.PayRoutes;
import server.StubServer;

/**
 * No-password payment: the channels from the pay server, the Alipay sign page opened in the Alipay app; while
 * the server has no signing the screen reports the failure and stays; once a test's call marks the channel
 * signed for the user, the next attempt reports success and the screen closes. Another user's signing is not
 * the user's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoPasswordActivityTest extends PayTesting {
    @Before
    public void setUp() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    @Test
    public void signsAlipayNoPasswordPayment() throws Exception {
        ActivityController<NoPasswordActivity> controller = open("tok-4");
        NoPasswordActivity screen = controller.get();

        // Alipay (preselected by the server) opens its sign page; no signing reaches the server.
        openSignPage(controller);
        assertTrue(waitAdvancing(() -> "开通免密支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());

        PayRoutes.markSigned(backend.server, "tok-4", PayRoutes.SIGN_ALIPAY);
        openSignPage(controller);
        assertTrue(waitAdvancing(() -> "免密支付已开通".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(waitAdvancing(screen::isFinishing));
        StubServer.Call poll = backend.server.lastCall("withholdPollingQuery");
        assertEquals(String.valueOf(PayRoutes.SIGN_ALIPAY), poll.param("channel_id"));
    }

    @Test
    public void anotherUsersSigningIsNotTheUsers() throws Exception {
        PayRoutes.markSigned(backend.server, "tok-8", PayRoutes.SIGN_ALIPAY);
        ActivityController<NoPasswordActivity> controller = open("tok-7");
        openSignPage(controller);
        assertTrue(waitAdvancing(() -> "开通免密支付失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void turnedBeforeTheChannelsCameItStillShowsThem() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DIdiNoPasswordData.Param param = new DIdiNoPasswordData.Param();
        param.token = "tok-5";
        param.bindType = DIdiNoPasswordData.Param.DEFAULT_BIND_TYPE;
        PaymentFactory.createLauncher().launchNoPassword(host, param, 9);
        ActivityController<NoPasswordActivity> controller = Robolectric.buildActivity(NoPasswordActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // The device turns while the screen is still sliding in, before any channel was asked for.
        controller.recreate();
        assertTrue(waitAdvancing(() -> findText(controller.get().getWindow().getDecorView(), "支付宝支付") != null));
    }

    /** Opens the screen for the user as a calling app does, and waits for its channels. */
    private static ActivityController<NoPasswordActivity> open(String token) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DIdiNoPasswordData.Param param = new DIdiNoPasswordData.Param();
        param.token = token;
        param.bindType = DIdiNoPasswordData.Param.DEFAULT_BIND_TYPE;
        PaymentFactory.createLauncher().launchNoPassword(host, param, 9);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NoPasswordActivity.class.getName(),
                host.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityController<NoPasswordActivity> controller = Robolectric.buildActivity(NoPasswordActivity.class, intent).setup();
        assertTrue(waitAdvancing(() -> findText(controller.get().getWindow().getDecorView(), "支付宝支付") != null));
        return controller;
    }

    /** Opens the Alipay sign page in the Alipay app, which the user leaves unsigned, back to the screen. */
    private void openSignPage(ActivityController<NoPasswordActivity> controller) throws InterruptedException {
        NoPasswordActivity screen = controller.get();
        int before = backend.server.calls().size();
        screen.findViewById(R.id.tv_open).performClick();
        assertTrue(waitAdvancing(() -> backend.server.calls().size() > before
                && shadowOf(screen).peekNextStartedActivity() != null));
        Intent sign = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sign.getAction());
        assertEquals("alipays", sign.getScheme());
        assertTrue(sign.getData().getQueryParameter("url").endsWith("signpage?channel_id=" + PayRoutes.SIGN_ALIPAY));
        assertEquals("5", backend.server.lastCall("withholdSign").param("bind_type"));
        assertTrue(Robolectric.buildActivity(AlipayAppActivity.class, sign).setup().get().isFinishing());
        controller.pause().resume();
    }
}
