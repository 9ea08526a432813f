/*
 * Opens PayAssistDialog on a plain FragmentActivity and walks its verify flow against a Backend
 * shared by the whole class. setUp sets the server's default channel to Alipay and installs a
 * package under Alipay's package name into Robolectric's package manager. Each test waits for the
 * channel rows, clears the open button's double-click guard through reflection and taps open. It
 * then builds the entry activity that would receive the channel's answer from the started intent
 * and checks what the callback heard. Finally it checks the parameters the server got on
 * identity/verify or pay/channel/bind.
 */
package com.didi.sdk.pay.view;

import static com.didi.sdk.payment.PayTesting.findText;
import static com.didi.sdk.payment.PayTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.didi.sdk.pay.payverify.R;
import com.melnodex.passenger.bussiness.pay.alipay.AlipayBindEntryActivity;
import com.melnodex.passenger.wxapi.WXPayEntryActivity;
import com.melnodex.passenger.testing.Backend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.PayRoutes;
import server.StubServer;

/**
 * The verify dialog as the splash flow's LoadingActivity opens it (type 0, product line 231, a callback
 * with onSuccess/onFail/onNetError/onClosed): channels from the pay server, Alipay bound through its
 * page, the credential Alipay hands back through the app's return entry verified, the caller told onSuccess and the dialog closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayAssistDialogTest {
    /** One server for the class: the pay API client keeps the host it was first made with. */
    private static Backend backend;

    @Before
    public void setUp() throws Exception {
        // The Backend is started only on the first test; tearDown stops it and sets the field back
        // to null after the last test.
        if (backend == null) {
            backend = Backend.start(RuntimeEnvironment.getApplication());
        }
        // The default channel is reset to Alipay before every test, because
        // withNoPreselectedChannelTheCheckedFirstRowIsTheOneOpened changes it to 0.
        PayRoutes.setDefaultChannel(backend.server, PayRoutes.ALIPAY);
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // The package is installed per test, since each Robolectric test runs with a fresh
        // application and package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    @AfterClass
    public static void tearDown() {
        backend.stop();
        backend = null;
    }

    @Test
    public void verifiesAlipayAndTellsTheCaller() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        PayAssistDialog dialog = showAsLoadingActivityDoes(host, heard);

        // The Alipay row's text marks that the channels have arrived; the WeChat row is checked
        // right after.
        assertTrue(waitUntil(() -> dialog.getView() != null && findText(dialog.getView(), "验证支付宝账户") != null));
        View root = dialog.getView();
        assertTrue(findText(root, "验证微信账户") != null);
        // Rows are tagged with their channel id as a string. The server's default, Alipay, must be
        // the selected one.
        assertTrue(root.findViewWithTag(String.valueOf(PayRoutes.ALIPAY)).isSelected());

        // The guard is cleared before the tap; otherwise a tap soon after an earlier test's tap
        // could be ignored.
        pastDoubleClickGuard();
        root.findViewById(R.id.btn_open).performClick();
        // Tapping open must start an activity whose data is an alipays: URI. Its "url" parameter
        // ends in the bind page for the Alipay channel.
        assertTrue(waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        Uri page = shadowOf(host).getNextStartedActivity().getData();
        assertEquals("alipays", page.getScheme());
        assertTrue(page.getQueryParameter("url").endsWith("bindpage?channel_id=" + PayRoutes.ALIPAY));

        // Alipay comes back with its credential to the return address, which the app's entry hands to the dialog.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getQueryParameter("return_url") + "?authCode=AUTH-1"));
        // The return_url with ?authCode appended must resolve to AlipayBindEntryActivity through
        // the manifest's intent filter.
        ResolveInfo entry = host.getPackageManager().resolveActivity(back, 0);
        assertEquals(AlipayBindEntryActivity.class.getName(), entry.activityInfo.name);
        // Only create() is run. That is enough for the entry activity to pass the auth code to the
        // dialog.
        Robolectric.buildActivity(AlipayBindEntryActivity.class, back).create();
        assertTrue(waitUntil(() -> heard.contains("success")));
        // After success the dialog must no longer be added to the fragment manager.
        assertFalse(dialog.isAdded());
        StubServer.Call verify = backend.server.lastCall("identity/verify");
        assertEquals("AUTH-1", verify.param("auth_code"));
        assertEquals(String.valueOf(PayRoutes.ALIPAY), verify.param("channel_id"));
        // The verify call must carry the auth code, the Alipay channel id and an op_type of "2".
        assertEquals("2", verify.param("op_type"));
    }

    @Test
    public void withNoPreselectedChannelTheCheckedFirstRowIsTheOneOpened() throws Exception {
        // A default channel of 0 means the server preselects nothing. Which row is checked then
        // decides the channel used.
        PayRoutes.setDefaultChannel(backend.server, 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, Object> args = new HashMap<>();
        args.put("DIALOG_TYPE", 0);
        args.put("PRODUCT_LINE", 231);
        // The callback is null because this test only looks at the request sent, not at what a
        // caller hears.
        PayAssistDialog dialog = PayAssistDialog.newInstance(args, null);
        dialog.show(host.getSupportFragmentManager(), "publish_order_verify");
        assertTrue(waitUntil(() -> dialog.getView() != null && findText(dialog.getView(), "验证微信账户") != null));
        assertTrue(dialog.getView().findViewWithTag(String.valueOf(PayRoutes.WECHAT)).isSelected());

        // Counting calls before the tap lets the wait below notice the bind request being sent.
        int before = backend.server.calls().size();
        pastDoubleClickGuard();
        dialog.getView().findViewById(R.id.btn_open).performClick();
        assertTrue(waitUntil(() -> backend.server.calls().size() > before));
        // The bind request carries WeChat's id. This shows that the checked first row, not Alipay,
        // was the one opened.
        assertEquals(String.valueOf(PayRoutes.WECHAT), backend.server.lastCall("pay/channel/bind").param("channel_id"));
    }

    /**
     * WeChat (stand-in) leaves the bind page without binding: its answer comes back through the app's
     * WeChat result entry to the dialog, the server finds no credential, and the caller hears it failed.
     */
    @Test
    public void weChatsAnswerReachesTheDialogThroughTheResultEntry() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        PayAssistDialog dialog = showAsLoadingActivityDoes(host, heard);
        assertTrue(waitUntil(() -> dialog.getView() != null && findText(dialog.getView(), "验证微信账户") != null));
        ((View) findText(dialog.getView(), "验证微信账户").getParent()).performClick();
        // The guard is cleared after selecting the WeChat row, so the open tap that follows is not
        // ignored.
        pastDoubleClickGuard();
        dialog.getView().findViewById(R.id.btn_open).performClick();

        assertTrue(waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        Intent answer = shadowOf(host).getNextStartedActivity();
        // The started activity is WXPayEntryActivity itself, carrying the answer back.
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Creating the entry activity is what forwards the answer to the dialog.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
        assertTrue(waitUntil(() -> heard.contains("fail")));
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        StubServer.Call verify = backend.server.lastCall("identity/verify");
        assertEquals(String.valueOf(PayRoutes.WECHAT), verify.param("channel_id"));
        // No open_id is sent, which is why the server finds no credential and verification fails.
        assertEquals(null, verify.param("open_id"));
    }

    /** The verify dialog as LoadingActivity shows it, its callback noting what the caller hears. */
    private static PayAssistDialog showAsLoadingActivityDoes(FragmentActivity host, final List<String> heard) {
        Map<String, Object> args = new HashMap<>();
        args.put("DIALOG_TYPE", 0);
        args.put("PRODUCT_LINE", 231);
        // Each callback method appends its own name to `heard`, so tests can check which outcome
        // the caller got.
        PayAssistDialog dialog = PayAssistDialog.newInstance(args, new PayAssistDialog.AssistCallback() {
            @Override public void onSuccess() { heard.add("success"); }
            @Override public void onFail() { heard.add("fail"); }
            @Override public void onNetError() { heard.add("net"); }
            @Override public void onClosed() { heard.add("closed"); }
        });
        // The dialog is shown under the same fragment tag that LoadingActivity uses.
        dialog.show(host.getSupportFragmentManager(), "LoadingActivity_verify");
        return dialog;
    }

    /** The open button ignores a tap soon after the last one; the last tap's time outlives a test. */
    private static void pastDoubleClickGuard() throws Exception {
        // lastClickTime is a static field on NetworkUtil and is reached through reflection.
        // Setting it to 0 makes the next tap look far from the last one.
        java.lang.reflect.Field last = com.didi.sdk.util.NetworkUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The target argument is null because the field is static.
        last.setLong(null, 0L);
    }
}
