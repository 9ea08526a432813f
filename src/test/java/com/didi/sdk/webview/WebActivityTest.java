/*
 * Exercises WebActivity under Robolectric against a Backend started for each test. Each test puts
 * a WebViewModel in the launch intent, builds the activity through setup, and inspects its WebView
 * via ShadowWebView. A bridge call is simulated by passing a JSON command to the chrome client's
 * onJsPrompt. The test then parses the javascript: URL the activity loads back, which calls the
 * named callback inside a try block. Other tests cover dial links, a bridge whitelist toggle
 * fetched from the stub toggle route, keeping the login token out of another host's page URL, and
 * the file chooser's album path.
 */
package com.didi.sdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.echo.base.R;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.LoginTestSupport;
import com.didi.sdk.webview_v5.SimpleWebChromeClient;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.melnodex.passenger.testing.Backend;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import server.SdkStartRoutes;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so each test has its own server and URL.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A prompt result as the WebView makes one (its receiver hears confirm/cancel). */
    private static JsPromptResult promptResult() throws Exception {
        // The receiver type is looked up by its binary name and implemented with a proxy whose
        // every method returns null, so confirm or cancel on the result does nothing.
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType},
                (proxy, method, args) -> null);
        // callConstructor reaches the JsPromptResult constructor that takes the receiver
        // reflectively.
        return ReflectionHelpers.callConstructor(JsPromptResult.class,
                ReflectionHelpers.ClassParameter.from(receiverType, receiver));
    }

    @Test
    public void opensTheModelsPageWithTitleAndAnswersBridgeCallsAndInterceptsDialLinks() throws Exception {
        WebViewModel model = new WebViewModel();
        // The oid query parameter must survive the parameters the activity adds when it loads the
        // page.
        model.url = backend.url() + "h5/price_rule.html?oid=42";
        model.title = "计价规则";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_WEB_VIEW_MODEL, model);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("计价规则", ((TextView) activity.findViewById(R.id.text_web_title)).getText().toString());
        WebView webView = activity.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        // Path and oid are checked separately because the added parameters, such as appversion and
        // sig, rule out comparing the whole string.
        Uri loaded = Uri.parse(shadow.getLastLoadedUrl());
        assertEquals("/h5/price_rule.html", loaded.getPath());
        assertEquals("42", loaded.getQueryParameter("oid"));
        assertTrue(loaded.getQueryParameter("appversion") != null && loaded.getQueryParameter("sig") != null);

        JsPromptResult result = promptResult();
        // The prompt message is the bridge request: an id, the command, its params and the
        // callback name the answer is sent to.
        boolean consumed = shadow.getWebChromeClient().onJsPrompt(webView, model.url,
                "{\"id\":\"7\",\"cmd\":\"getSystemInfo\",\"params\":{},\"callback\":\"onInfo\"}", "", result);
        // true means the bridge consumed the prompt, so the WebView shows no prompt dialog of its
        // own.
        assertTrue(consumed);
        String js = shadow.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:try { onInfo("));
        // The answer sits between "onInfo(" (7 characters, hence + 7) and "); }"; for
        // javascript:try { onInfo({...}); } the substring is exactly the JSON object.
        JSONObject answer = new JSONObject(js.substring(js.indexOf("onInfo(") + 7, js.indexOf("); }")));
        assertEquals("7", answer.getString("id"));
        // The request id 7 comes back so the page can match the answer, and errno 0 marks success.
        assertEquals(0, answer.getInt("errno"));
        assertEquals("taxiPassengerAndroid", answer.getJSONObject("result").getString("appKey"));

        // true means the WebView does not load the tel: URL itself; the activity starts a dial
        // intent instead, checked next.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4000000000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Runs anything the dial handling posted to the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }

    /** A page asks to open a link in an app that is not installed: the page still gets its answer. */
    @Test
    public void aBridgeCallThatFailsStillAnswersThePage() throws Exception {
        // With checkActivities on, starting an intent no activity can handle throws, so openPage
        // with an unhandled scheme fails inside the bridge.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewModel model = new WebViewModel();
        model.url = backend.url() + "h5/home.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_WEB_VIEW_MODEL, model);
        WebView webView = Robolectric.buildActivity(WebActivity.class, intent).setup().get().getWebView();
        ShadowWebView shadow = shadowOf(webView);

        assertTrue(shadow.getWebChromeClient().onJsPrompt(webView, model.url,
                "{\"id\":\"8\",\"cmd\":\"openPage\",\"params\":{\"target\":\"native\",\"url\":\"taobao://item?id=1\"},\"callback\":\"onOpen\"}",
                "", promptResult()));
        // Even after the failure, a callback URL is loaded for onOpen.
        String js = shadow.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:try { onOpen("));
        // The failure shows up as a nonzero errno, 2001 here, instead of a missing answer.
        assertEquals(2001, new JSONObject(js.substring(js.indexOf("onOpen(") + 7, js.indexOf("); }"))).getInt("errno"));
    }

    @Test
    public void withTheWhitelistToggleOnAPageOfAnotherHostLosesThePrivilegedCommands() throws Exception {
        // The toggle is set at the stub server before ApolloSdk.init. The loop then polls for up
        // to 5000 ms in 20 ms steps until the SDK reports the toggle allowed; if the deadline
        // passes, the asserts below report it.
        SdkStartRoutes.setToggle(backend.server, "webview_jsbridge_whitelist_trigger", true, null, null);
        ApolloSdk.setServerUrl(backend.url() + "api/toggles");
        ApolloSdk.init(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 5000;
        while (!ApolloSdk.getToggle("webview_jsbridge_whitelist_trigger").isAllowed() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        WebViewModel model = new WebViewModel();
        // A host that is not the backend's, so the whitelist check applies to this page.
        model.url = "http://ads.other.example/landing.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_WEB_VIEW_MODEL, model);
        WebActivity outside = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // For this page getMethod returns null for the privileged commands, while refreshPage
        // stays available.
        assertNull(outside.getJsBridge2().getMethod("getSystemInfo"));
        assertNull(outside.getJsBridge2().getMethod("getLocationInfo"));
        assertNotNull(outside.getJsBridge2().getMethod("refreshPage"));

        // The same model and intent are reused, now pointing at the backend's own page, whose host
        // keeps getSystemInfo.
        model.url = backend.url() + "h5/home.html";
        intent.putExtra(WebActivity.EXTRA_WEB_VIEW_MODEL, model);
        WebActivity inside = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertNotNull(inside.getJsBridge2().getMethod("getSystemInfo"));
    }

    @Test
    public void aPageOfAnotherHostIsNotGivenTheSignedInUsersToken() throws Exception {
        // Calling init, release and setTestHost in this order points login at the stub backend
        // before logIn runs.
        LoginFacade.init(RuntimeEnvironment.getApplication());
        LoginFacade.release();
        LoginFacade.setTestHost(backend.url());
        LoginTestSupport.logIn(backend.server, "13800000000");
        String token = LoginFacade.getToken();
        // An empty token would make contains always true and a null one would throw, so a real
        // token is required first.
        assertFalse(token == null || token.isEmpty());

        WebViewModel model = new WebViewModel();
        // The URL already carries its own token=abc, so the check concerns only the signed-in
        // user's token.
        model.url = "http://ads.other.example/landing.html?token=abc";
        model.isPostBaseParams = false; // as a ycar:// link opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_WEB_VIEW_MODEL, model);
        WebActivity outside = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        String loaded = shadowOf(outside.getWebView()).getLastLoadedUrl();
        // getLastLoadedUrl is the URL as actually loaded, including anything the activity
        // appended.
        assertFalse(loaded, loaded.contains(token));
    }

    @Test
    public void aPictureChosenFromTheFileInputMenuReachesThePage() throws Exception {
        WebViewModel model = new WebViewModel();
        model.url = backend.url() + "h5/home.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_WEB_VIEW_MODEL, model);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Stands in for the page's value callback and must stay empty until a picture is actually
        // chosen.
        List<Uri> answers = new ArrayList<>();
        ((SimpleWebChromeClient) shadowOf(activity.getWebView()).getWebChromeClient())
                .openFileChooser(answers::add, "image/*", "");

        // The chooser menu is the latest dialog; its content's first child is a LinearLayout whose
        // second child, index 1, is the album button.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        Button album = (Button) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
        assertEquals("从相册选择", album.getText().toString());
        album.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(answers.isEmpty()); // the menu closed, the album is still open

        // The album click started an activity for result. Feeding RESULT_OK with a data URI back
        // through receiveResult is what delivers the picture.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebActivity.REQUEST_CODE_GALLERY, gallery.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Exactly one callback must arrive, carrying the picked URI unchanged.
        assertEquals(1, answers.size());
        assertEquals(picked, answers.get(0));
    }
}
