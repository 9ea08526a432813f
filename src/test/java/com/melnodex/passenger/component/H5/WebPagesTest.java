/*
 * Robolectric tests for the H5 web screens. Two tests drive the scheme activity with an
 * ACTION_VIEW intent and check what its WebView last loaded. The rest mount the home-page fragment
 * through showHomePage and call the WebView's clients directly. Each test builds its own host
 * activity, so no state carries between tests. The fragment tests rely on showHomePage committing
 * synchronously and idling the main looper before any view is looked up.
 */
package com.melnodex.passenger.component.H5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.webview_v5.SimpleWebChromeClient;
import com.melnodex.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * H5 pages: the scheme ycar://app/webview?url=... opens the page in YCarSchemeWebActivity,
 * and the home page fragment loads its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void schemeOpensThePage() {
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("ycar://app/webview?url=http://127.0.0.1:1/help/index.html"));
        // Routing is checked through the package manager's intent resolution. The test therefore
        // fails if the manifest's filter stops matching the scheme, even though buildActivity
        // below would still start the activity directly.
        boolean routed = false;
        for (android.content.pm.ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(view, 0)) {
            // The |= keeps the flag true once any resolved entry matches, whatever order the
            // resolutions come back in.
            routed |= YCarSchemeWebActivity.class.getName().equals(r.activityInfo.name);
        }
        assertTrue(routed);
        YCarSchemeWebActivity page = Robolectric.buildActivity(YCarSchemeWebActivity.class, view).setup().get();
        // The shadow records the loadUrl call, so the assertion sees the requested address without
        // the page having to be fetched.
        String loaded = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertNotNull(loaded);
        // startsWith accepts any suffix the activity adds to the url taken from the scheme's url
        // parameter.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:1/help/index.html"));
        assertNotNull(page.findViewById(R.id.web_title_bar_main));
    }

    @Test
    public void schemeWithoutAUrlClosesThePage() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("ycar://app/webview"));
        // destroy() runs the rest of the lifecycle. isFinishing is still true afterwards only if
        // finish() was called, which a scheme with no url parameter must trigger.
        YCarSchemeWebActivity page = Robolectric.buildActivity(YCarSchemeWebActivity.class, view).setup().destroy().get();
        assertTrue(page.isFinishing());
    }

    /** The home page's web fragment on a plain host screen, loading home.html, with the title given (or none). */
    private static HideWebFragmentPlugin showHomePage(FragmentActivity host, String title) {
        HideWebFragmentPlugin fragment = new HideWebFragmentPlugin();
        Bundle args = new Bundle();
        // The fragment reads its page from "__url" and an optional heading from "__title". A null
        // title leaves the key absent rather than storing null.
        args.putString("__url", "http://127.0.0.1:1/home.html");
        if (title != null) {
            args.putString("__title", title);
        }
        fragment.setArguments(args);
        // commitNow attaches the fragment before returning, so getView() is non-null for the
        // caller; a plain commit would leave it pending.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs work the fragment posted while starting, so the WebView's load is recorded
        // before callers read it.
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    @Test
    public void homeFragmentLoadsItsUrl() {
        // MainActivity hosts it in the app; any YCarBaseActivity screen does here
        FragmentActivity host = Robolectric.buildActivity(com.melnodex.passenger.bussiness.drawer.CurrentPhoneActivity.class).setup().get();
        HideWebFragmentPlugin fragment = showHomePage(host, null);
        WebView web = fragment.getView().findViewById(R.id.web_view);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertNotNull(loaded);
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:1/home.html"));
    }

    @Test
    public void aPageFinishedWithoutATitleKeepsTheTitleGiven() {
        FragmentActivity host = Robolectric.buildActivity(com.melnodex.passenger.bussiness.drawer.CurrentPhoneActivity.class).setup().get();
        HideWebFragmentPlugin fragment = showHomePage(host, "活动");
        WebView web = fragment.getView().findViewById(R.id.web_view);
        // Calling the registered WebViewClient's onPageFinished directly imitates the page
        // completing without a title of its own, so the heading must stay the one passed in.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:1/home.html");
        assertEquals("活动", ((TextView) fragment.getView().findViewById(R.id.text_web_title)).getText().toString());
    }

    @Test
    public void aPickFromTheHomePagesFileInputMenuIsNotAlsoACancel() {
        FragmentActivity host = Robolectric.buildActivity(com.melnodex.passenger.bussiness.drawer.CurrentPhoneActivity.class).setup().get();
        HideWebFragmentPlugin fragment = showHomePage(host, null);
        WebView web = fragment.getView().findViewById(R.id.web_view);
        // The chooser's callback receives picked Uris. Collecting them shows whether anything,
        // including an empty cancel answer, was delivered to the page.
        List<Uri> answers = new ArrayList<>();
        ((SimpleWebChromeClient) shadowOf(web).getWebChromeClient()).openFileChooser(answers::add, "image/*", "");

        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The chooser appears as a dialog whose content holds a LinearLayout of buttons. The
        // second child is taken as the album option, and the next assert confirms it by its label.
        Button album = (Button) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
        assertEquals("从相册选择", album.getText().toString());
        album.performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivityForResult removes and returns the recorded start, so this checks
        // the intent the album button launched.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(host).getNextStartedActivityForResult().intent.getAction());
        assertTrue(answers.isEmpty()); // the page waits for the album's answer
    }
}
