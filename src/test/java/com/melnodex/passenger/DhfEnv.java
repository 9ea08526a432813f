package com.melnodex.passenger;

import android.os.Looper;

import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.model.account.AccountInfo;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import server.DhfRoutes;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The DHF line as its Application starts it under Robolectric, with its API host pointed at the
 * backend stand-in on this machine. A test holds it as its @Rule.
 */
public final class DhfEnv extends ExternalResource {
    public StubServer server;
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    @Override
    protected void before() throws Exception {
        // The home's ripple animations run forever; frames are not drawn in these tests.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = StubServer.start(0);
        DHFApplication.apiHost = server.url();
        System.setProperty("amap.services.host", server.url());
        AppContext.clear();
        EventBus.clearCaches();
    }

    /** A passenger with an account on the server, signed in on this phone. */
    public AccountInfo signedIn(String phone) {
        AccountInfo a = new AccountInfo();
        a.user_phone = phone;
        a.user_token = DhfRoutes.session(server, phone);
        a.user_name = "";
        AppContext.getInstance().setUser(a);
        return a;
    }

    /** A stand-in step, as the launcher's call runs it (values URL-encoded). */
    public void step(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.url() + path).openStream()) {
            in.readAllBytes();
        }
    }

    /** A position fix, as the device's location service reports it. */
    public static void fix(double lat, double lng) {
        android.location.LocationManager lm = (android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Waits (bounded) for the condition, running the main looper's posted work meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** DHFMainActivity started as the line starts it, past its start screen to the home. */
    public com.melnodex.passenger.ui.container.DHFMainActivity startMain(android.content.Intent intent) throws InterruptedException {
        org.robolectric.android.controller.ActivityController<com.melnodex.passenger.ui.container.DHFMainActivity> c =
                intent == null ? org.robolectric.Robolectric.buildActivity(com.melnodex.passenger.ui.container.DHFMainActivity.class)
                        : org.robolectric.Robolectric.buildActivity(com.melnodex.passenger.ui.container.DHFMainActivity.class, intent);
        com.melnodex.passenger.ui.container.DHFMainActivity a = c.setup().get();
        started.add(c);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        settle(a);
        return a;
    }

    /** Runs the posted work, the pending fragment transactions and the answers of the server. */
    public static void settle(android.support.v4.app.FragmentActivity a) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(60));
            a.getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    protected void after() {
        for (org.robolectric.android.controller.ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        AppContext.clear();
        DHFApplication.apiHost = "http://api.dhf.example/";
        System.clearProperty("amap.services.host");
        server.stop();
    }
}
