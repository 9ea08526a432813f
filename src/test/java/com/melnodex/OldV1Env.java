package com.melnodex;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import com.melnodex.global.AppService;
import com.melnodex.global.AppState2;
import com.melnodex.global.PassengerPollingTask;
import com.melnodex.net.http.HttpManager;
import com.melnodex.prefs.PassengerPrefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

import server.OldV1Routes;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The v1 line as its Application starts it under Robolectric: the backend stand-in on this
 * machine, the app's hosts pointed at it (the settings the app reads), and the request service
 * the app asked for started. Used as a JUnit rule: set up before each test, closed after it.
 */
public final class OldV1Env extends ExternalResource {
    public StubServer server;
    public Application app;
    private ServiceController<AppService> service;

    @Override
    protected void before() throws Exception {
        // a fresh process: the app's singletons start empty (Robolectric keeps statics between tests)
        fresh(com.melnodex.global.AppState.class);
        fresh(AppState2.class);
        fresh(com.melnodex.utils.MelnodexDbHelper.class);
        // background tasks of an earlier test (a request still waiting on its stopped server) do not hold up this one's
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // the city the server serves (its ConfigNew answer points the app's taxi and VIP calls here)
        OldV1Routes.city(server, 1, "上海");
        HttpManager.setHostAddress(server.url());
        AppState2.currentApiUrl = server.url() + "WBot/userapp/api";
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            service = Robolectric.buildService(AppService.class, started).create().startCommand(0, 1);
        }
    }

    private static void fresh(Class<?> singleton) throws Exception {
        java.lang.reflect.Field f = singleton.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A passenger with an account on the server, logged in on this phone (token and uid kept). */
    public String loggedIn(String mobile, String money) {
        String uid = OldV1Routes.account(server, mobile, "pw", money);
        PassengerPrefs.setToken(OldV1Routes.session(server, mobile));
        PassengerPrefs.setUserId(uid);
        return uid;
    }

    /** A fix at the given place, as the device's location service would report it. */
    public void fix(double lat, double lng, String city, String address) {
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        android.os.Bundle where = new android.os.Bundle();
        where.putString("city", city);
        where.putString("address", address);
        l.setExtras(where);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Runs posted work until the condition holds (network replies come back on other threads). */
    public boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Clicks a view of the activity by id (as a tap would). */
    public static void click(android.app.Activity a, int id) {
        android.view.View v = a.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + a.getClass().getSimpleName());
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void after() {
        AppService.running = false;
        PassengerPollingTask.running = false;
        com.melnodex.global.Poller.poll();
        try {
            // the request and polling threads see the flags and end before the next test starts its own
            Thread.sleep(400);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }
}
