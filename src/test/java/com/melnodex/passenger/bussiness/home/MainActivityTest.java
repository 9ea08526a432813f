/*
 * Exercises the home screen and its banner in Robolectric against one StubServer shared by the
 * class. It covers the drawer opened and closed by the title image, the menu key and back, and the
 * server-driven side menu and banner. It also checks each call-car entry starting its order
 * screen, the logout notice after home is destroyed, empty and auto-paging banners, deep links
 * resolved through the manifest, and a tapped push shown as a dialog. setUp pauses the
 * choreographer, so animations advance only when frames() draws. The helpers move the shadow
 * clock, so clicks and slides run deterministically.
 */
package com.melnodex.passenger.bussiness.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.push.SchemeDispatcher;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;
import com.melnodex.passenger.bussiness.home.model.BannerItem;
import com.melnodex.passenger.bussiness.home.view.banner.PagerRecyclerView;
import com.melnodex.passenger.bussiness.home.view.banner.YCarBanner;
import com.melnodex.passenger.bussiness.order.bespoke.YCarOrderBespokeActivity;
import com.melnodex.passenger.bussiness.order.pickup.YCarPickUpAirportActivity;
import com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity;
import com.melnodex.passenger.bussiness.order.send.YCarSendAirportActivity;
import com.melnodex.passenger.bussiness.drawer.HistoryRecordActivity;
import com.melnodex.passenger.component.H5.YCarSchemeWebActivity;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.lib.utils.YCarScheme;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;
import com.tencent.map.geolocation.StandInLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.HomeRoutes;
import server.StubServer;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: title bar and drawer, the banner from the server, the call-car entries, deep links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class MainActivityTest {

    /**
     * Started before the Application is created (startBeforeApp) and stopped after it
     * (stopAfterApp), once for all tests in the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.startBeforeApp();
    }

    @Before
    public void setUp() {
        // the call button's ripples run for as long as home shows: frames move only with the clock
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // Clears the fixed location, so a later test starts with none unless it sets one itself.
        TencentLocationManager.setStandInLocation(null);
        // Removes any default uncaught-exception handler installed while home ran, so it does not
        // carry over into the next test.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @AfterClass
    public static void stopServer() {
        Backend.stopAfterApp(server);
    }

    /** One second of frames: the looper moves 16 ms, then the window draws (the drawer slides in computeScroll). */
    private static void frames(MainActivity home) {
        // A 1x1 bitmap is enough: drawing only has to trigger computeScroll, not produce pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Runs for t = 0, 16, ..., 992, which is 63 steps of 16 ms, about 1008 ms of looper time.
        // That is enough for a drawer slide to settle.
        for (int t = 0; t < 1000; t += 16) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            home.getWindow().getDecorView().draw(canvas);
        }
    }

    private static String opened(MainActivity home, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); // past the double-tap guard
        // The click only posts the start; idling the looper lets it run before the started intent
        // is read.
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Returns null when the click started nothing, so a caller's assertEquals reports the
        // missing start instead of throwing a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeDrawerBannerAndCallCarEntries() throws Exception {
        // Points the login SDK at this server and signs in with the phone, as
        // OrderTestSupport.logIn does.
        logIn(server, "13600001111");
        String link = server.url() + "page/spring";
        // Registered before home is built, so home's first banner request already finds the single
        // item.
        HomeRoutes.putBanner(server, "pas_muilt_banner", server.url() + "img/spring.png", link, "7");
        // A fixed position gives home its city; the banner and side menu are requested once the
        // city is known.
        TencentLocationManager.setStandInLocation(new StandInLocation(31.2304, 121.4737));
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // title bar's left image and the menu key open and close the drawer, back closes it
        DrawerLayout drawer = home.findViewById(R.id.home_page_layout);
        // The first click also needs the clock past the double-tap guard, as in opened.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        home.findViewById(R.id.home_title_bar_left_img).performClick();
        frames(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // onKeyDown returns true when home consumed the menu key; with the drawer open, the key
        // closes it.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        frames(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // a side-menu entry (from the server) closes the drawer and opens its page
        ViewGroup bar = home.findViewById(R.id.sidebar);
        home.findViewById(R.id.home_title_bar_left_img).performClick();
        // The side menu is filled from the server off the main thread, so the test waits for all
        // three entries before tapping the last one.
        assertTrue(await(() -> bar.getChildCount() == 3));
        frames(home);
        bar.getChildAt(2).performClick();
        frames(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The entry opens its page through a ycar-scheme intent, not a class name.
        assertEquals("ycar", shadowOf(home).getNextStartedActivity().getScheme());
        home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        frames(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // the banner shows the server's list once the city is known; a tap opens its page
        final RecyclerView pager = home.findViewById(R.id.view_pager);
        // Waits for both the request and the adapter holding the one registered item. Either alone
        // could be true before the other.
        assertTrue(await(() -> server.lastCall("activity/get") != null && pager.getAdapter().getItemCount() == 1));
        assertEquals("pas_muilt_banner", server.lastCall("activity/get").param("resource_name"));
        // Nothing lays the pager out in this test, so it is measured at 480x200 and laid out by
        // hand. Only then does its first child exist to be clicked.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 200);
        pager.getChildAt(0).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(YCarWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link, ((WebViewModel) page.getSerializableExtra("__web_view_model")).url);

        // opened advances the clock 5 s before each click, so these four taps in a row are not
        // dropped as double taps.
        assertEquals(YCarPublishOrderActivity.class.getName(), opened(home, R.id.wave_circle));
        assertEquals(YCarOrderBespokeActivity.class.getName(), opened(home, R.id.caltype_1));
        assertEquals(YCarPickUpAirportActivity.class.getName(), opened(home, R.id.caltype_2));
        assertEquals(YCarSendAirportActivity.class.getName(), opened(home, R.id.caltype_3));
        // the airport drop-off screen opens with its title
        YCarSendAirportActivity send = Robolectric.buildActivity(YCarSendAirportActivity.class).setup().get();
        assertEquals(send.getString(R.string.yc_send_airport_title),
                ((TextView) send.findViewById(R.id.common_title_bar_title)).getText().toString());
    }

    /** Told of a logout, home closes at once: its notice is not shown over the closed home. */
    @Test
    public void aLogoutNoticeIsNotShownAfterHomeCloses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A logout intent reaches the running home through onNewIntent.
        controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra("LOGOUT", true));
        // The notice would be shown after a delay. Destroying home before running 200 ms of looper
        // time checks that nothing appears over the closed home.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog at all also passes, since getLatestDialog may be null when none was ever made.
        assertTrue(dialog == null || !dialog.isShowing());
    }

    /** A banner given no items lays out with no pages (the looping pager has nothing to repeat) and takes a swipe. */
    @Test
    public void anEmptyBannerLaysOut() {
        YCarBanner banner = new YCarBanner(RuntimeEnvironment.getApplication());
        // With an empty list, the looping pager has zero items to repeat; layout and a fling must
        // still work.
        banner.setData(new ArrayList<BannerItem>());
        RecyclerView pager = banner.findViewById(R.id.view_pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 200);
        assertEquals(0, pager.getChildCount());
        // A negative x velocity flings toward later pages. The assertion expects the pager to
        // report the fling as handled even with no pages.
        assertTrue(pager.fling(-3000, 0));
    }

    /** Moved to a page while it pages by itself, the banner keeps paging; stopped, it stays. */
    @Test
    public void aBannerMovedToAPageKeepsPagingByItself() {
        YCarBanner banner = new YCarBanner(RuntimeEnvironment.getApplication());
        List<BannerItem> items = new ArrayList<BannerItem>();
        // Two items, so auto-scroll always has a different page to move to.
        for (String id : new String[] {"1", "2"}) {
            BannerItem item = new BannerItem();
            item.activity_id = id;
            items.add(item);
        }
        banner.setData(items);
        banner.startAutoScroll();
        PagerRecyclerView pager = banner.findViewById(R.id.view_pager);
        // Jumping straight to a position acts like a user's move while auto-scroll is running.
        pager.scrollToPosition(1);
        int shown = pager.getCurrentPosition();
        // The assertion needs at least one automatic step within 3 s of looper time.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNotEquals(shown, pager.getCurrentPosition());
        // Once stopped, another 3 s of looper time must leave the position unchanged.
        banner.stopAutoScroll();
        shown = pager.getCurrentPosition();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(shown, pager.getCurrentPosition());
    }

    /** The single screen the system picks for a link of the app's scheme. */
    private static String screenFor(String uri) {
        // Matches against the manifest's intent filters. Exactly one match is required, so a link
        // never leads to a chooser.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), 0);
        assertEquals(uri, 1, found.size());
        return found.get(0).activityInfo.name;
    }

    @Test
    public void deepLinksReachTheirScreens() {
        String target = "http://127.0.0.1/page/notice";
        // The target is URL-encoded, so its own ':' and '/' stay inside the url parameter.
        String root = "ycar://app?url=" + Uri.encode(target);
        assertEquals(MainActivity.class.getName(), screenFor(root));
        // The history URI is taken from YCarScheme, so the test follows whatever URI the app
        // itself uses.
        assertEquals(HistoryRecordActivity.class.getName(), screenFor(YCarScheme.SchemeURI.HISTORYLIST.getUri()));
        assertEquals(YCarSchemeWebActivity.class.getName(), screenFor("ycar://app/webview?url=" + Uri.encode(target)));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(root));
        // With the root link as its launch intent, home forwards to the web screen while it starts
        // up.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, link).setup().get();

        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(YCarWebActivity.class.getName(), page.getComponent().getClassName());
        // startsWith, because home may append parameters to the target URL.
        assertTrue(((WebViewModel) page.getSerializableExtra("__web_view_model")).url.startsWith(target));
    }

    /** A tapped push message without a link (the notification's SchemeDispatcher): home shows its title and content. */
    @Test
    public void tappedPushMessageShowsOnHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SchemeDispatcher is the notification's tap target. With only a title and content and no
        // link, home shows the message itself.
        Intent tapped = new Intent(home, SchemeDispatcher.class).putExtra("push_title", "通知").putExtra("push_content", "今天有雨");
        Robolectric.buildActivity(SchemeDispatcher.class, tapped).setup();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // a frame: the broadcast is delivered
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("通知", ((TextView) dialog.findViewById(R.id.textview_title)).getText().toString());
        assertEquals("今天有雨", ((TextView) dialog.findViewById(R.id.textview_content)).getText().toString());
    }
}
