/*
 * Fills in the bespoke booking form and then follows three of its exits: the estimate web page,
 * the price rule web page and the route map. A web page is checked by building the target activity
 * from the intent that was started and reading the URL its WebView last loaded, so the assertions
 * are about path and query parameters, not page content. The car type stored in OrderStore is
 * compared with what the estimate page receives. resetOrder clears that shared order after each
 * test.
 */
package com.melnodex.passenger.bussiness.order.h5;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.didi.sdk.webview.WebActivity;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.order.bespoke.YCarOrderBespokeActivity;
import com.melnodex.passenger.bussiness.order.common.YCarMapRouteActivity;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/** The price pages and the route map of a filled-in booking form. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class YCarEstimatePriceActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
    }

    @After
    public void tearDown() {
        resetOrder();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stopAfterApp(server);
    }

    /**
     * Builds the given WebActivity subclass from the started intent and runs setup so that it
     * loads its page. It then returns the last loaded URL, parsed, so callers can read the path
     * and query parameters.
     */
    private static Uri loadedPage(Intent intent, Class<? extends WebActivity> type) {
        WebActivity page = Robolectric.buildActivity(type, intent).setup().get();
        return Uri.parse(shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void opensTheEstimateThePriceRuleAndTheRoute() throws Exception {
        logIn(server, "13900006666");
        YCarOrderBespokeActivity activity = Robolectric.buildActivity(YCarOrderBespokeActivity.class).setup().get();
        run(1000);
        click(activity, R.id.groupStartPoi);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                addressResult(address("人民广场", 31.2304, 121.4737)));
        click(activity, R.id.groupEndPoi);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                addressResult(address("虹桥火车站", 31.1947, 121.3203)));
        TextView price = activity.findViewById(R.id.yc_car_price);
        // A digit in the price text shows that an estimate has arrived. By then the order's car
        // type is set, which the require_level check below depends on.
        assertTrue(await(() -> price.getText().toString().matches(".*\\d.*")));

        // The estimate page: the order's two ends and its car level.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
        // Just before this tap the clock is moved an hour ahead, the same step the other order
        // tests take for the double-tap guard.
        click(activity, R.id.yc_car_price_linear);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YCarEstimatePriceActivity.class.getName(), next.getComponent().getClassName());
        Uri estimate = loadedPage(next, YCarEstimatePriceActivity.class);
        assertTrue(estimate.getPath().endsWith("/price-rule/estimate.html"));
        // tlat carries the destination latitude, 31.1947 for 虹桥火车站.
        assertEquals("31.1947", estimate.getQueryParameter("tlat"));
        // The expected level is read from the live order, so this checks that the page gets the
        // same car type the form holds.
        assertEquals(String.valueOf(OrderStore.getOrder().departureCarType.levelID), estimate.getQueryParameter("require_level"));

        // The price rule page.
        YCarPriceRuleActivity.start5(activity);
        // start5 is called directly rather than through a view tap, and the activity it starts is
        // built as a YCarWebActivity.
        Uri rule = loadedPage(shadowOf(activity).getNextStartedActivity(), YCarWebActivity.class);
        assertTrue(rule.getPath().endsWith("/price-rule/index.html"));
        assertEquals("人民广场", rule.getQueryParameter("fromName"));

        // The route line: the distance the server gives, and the route drawn between both ends.
        assertTrue(await(() -> server.lastCall("passenger/pGetBookingEstimateInfo") != null));
        // The test waits for the booking estimate request to be recorded and then another half
        // second. This lets its reply reach the form before the route screen is opened from it.
        run(500);
        click(activity, R.id.yc_common_route);
        next = shadowOf(activity).getNextStartedActivity();
        YCarMapRouteActivity route = Robolectric.buildActivity(YCarMapRouteActivity.class, next).setup().get();
        run(500);
        assertTrue(((TextView) route.findViewById(R.id.yc_distance)).getText().toString().contains("公里"));
        // A non-empty polyline list shows that a line was drawn on the route map.
        assertFalse(route.getCurrentMapView().getMap().getPolylines().isEmpty());
    }
}
