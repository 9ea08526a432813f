package com.melnodex.passenger.bussiness.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;
import com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;
import com.tencent.map.geolocation.StandInLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import server.HomeRoutes;
import server.OrderRoutes;
import server.PushRoutes;
import server.StubServer;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.call;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.logIn;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.nextStarted;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's services: nearby-car ETA, the city's H5 area, the pop-up ad, the Wi-Fi/GPS prompt, resuming a running order. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class MainActivityServicesTest {

    private static final String PHONE = "13600004444";
    private static StubServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.startBeforeApp();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stopAfterApp(server);
    }

    private static void signIn() throws Exception {
        if (!LoginFacade.isLoggedIn()) { // a sign-in lasts across the tests (a second one would change the token late)
            logIn(server, PHONE);
        }
    }

    private static MainActivity home() {
        ShadowChoreographer.setPaused(true); // home's ripples run for as long as it shows
        TencentLocationManager.setStandInLocation(new StandInLocation(31.2304, 121.4737)); // Shanghai, city 4
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static TextView text(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    @Test
    public void nearbyEtaHomeH5AndPopAd() throws Exception {
        PushRoutes.moveDriver(server, 7001, 31.2404, 121.4737); // about 1.1 km north
        HomeRoutes.putHomeActivity(server, 4, server.url() + "page/home", "42");
        HomeRoutes.putPopAd(server, server.url() + "img/ad.png", server.url() + "page/ad", "9");
        signIn();
        MainActivity home = home();

        // nearby cars: the bottom section shows the nearest one's time to come
        TextView eta = home.findViewById(R.id.time_to_go);
        assertTrue(await(() -> "3分钟".equals(eta.getText().toString())));

        // the city's home H5 page in its area, with the activity id
        assertTrue(await(() -> home.getSupportFragmentManager().findFragmentByTag("home_h5") != null));
        Fragment h5 = home.getSupportFragmentManager().findFragmentByTag("home_h5");
        String url = ((WebViewModel) h5.getArguments().getSerializable("__web_view_model")).url;
        assertTrue(url, url.startsWith(server.url() + "page/home?") && url.contains("activity_id=42"));
        assertEquals(R.id.ll_web_container, ((View) h5.getView().getParent()).getId());

        // the pop-up ad once the city is known; its image opens the ad's page
        assertTrue(await(() -> home.getSupportFragmentManager().findFragmentByTag("PopwindowHelper") != null));
        DialogFragment ad = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PopwindowHelper");
        ad.getDialog().findViewById(R.id.pop_image).performClick();
        Intent page = nextStarted(home);
        assertEquals(YCarWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "page/ad", ((WebViewModel) page.getSerializableExtra("__web_view_model")).url);
    }

    /**
     * A device with no fix yet: home is open when the first one comes, and the nearby-car time shows
     * from that fix alone (the stand-in repeats a fix only after 5 s of the looper's time).
     */
    @Test
    public void nearbyEtaOnTheFirstFix() throws Exception {
        PushRoutes.moveDriver(server, 7002, 39.9090, 116.3980); // about 50 m from the fix below
        signIn();
        TencentLocationManager.setStandInLocation(null);
        forgetFixes();
        ShadowChoreographer.setPaused(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView eta = home.findViewById(R.id.time_to_go);
        TencentLocationManager.setStandInLocation(new StandInLocation(39.9087, 116.3975));
        long end = System.currentTimeMillis() + 8000;
        while (!"1分钟".equals(eta.getText().toString()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS); // 8 s by the clock, under 2 s of the looper's
            Thread.sleep(50);
        }
        assertEquals("1分钟", eta.getText().toString());
    }

    /** As on a device just started: no fix kept by the location helpers (earlier tests in this process left theirs). */
    private static void forgetFixes() throws Exception {
        java.lang.reflect.Field last = com.didi.sdk.location.LocationManager.class.getDeclaredField("lastLocation");
        last.setAccessible(true);
        last.set(com.didi.sdk.location.LocationManager.getInstance(), null);
        java.lang.reflect.Field helper = com.didi.map.LocationHelper.class.getDeclaredField("lastLocation");
        helper.setAccessible(true);
        helper.set(com.didi.map.LocationHelper.getInstance(RuntimeEnvironment.getApplication()), null);
    }

    @Test
    public void wifiGpsPromptAndRunningOrderResumes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        server.store.remove(HomeRoutes.POP_AD);
        signIn();
        call(server, "passenger/pNewOrder?flat=31.2304&flng=121.4737&tlat=31.1947"
                + "&tlng=121.3203&fromName=a&toName=b&type=0&token=" + LoginFacade.getToken());
        MainActivity home = home();

        // Wi-Fi and GPS both off: one prompt; "open" turns Wi-Fi on and opens the location settings
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.alert_wifi_and_gps_unopened_text), text(prompt, R.id.textview_content).getText());
        text(prompt, R.id.textview_confirm).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(home).getAction());

        // the running order is offered back; resuming opens its order screen, then the waiting screen on top
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != prompt));
        Dialog resume = ShadowDialog.getLatestDialog();
        assertEquals("您有一个订单正在进行", text(resume, R.id.textview_title).getText());
        text(resume, R.id.textview_confirm).performClick();
        run(100);
        Intent waiting = nextStarted(home); // the latest first
        assertEquals(TravelWaitingActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals(server.store.get(OrderRoutes.LAST), waiting.getStringExtra("orderId"));
        assertEquals(YCarPublishOrderActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
