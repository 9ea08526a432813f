package com.melnodex.passenger.bussiness.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.didi.sdk.component.search.address.model.Address;
import com.google.gson.Gson;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.OrderRoutes;
import server.StubServer;

/** Shared steps of the order-flow tests: addresses as the search screen returns them, waiting, clicking. */
public final class OrderTestSupport {

    private OrderTestSupport() {
    }

    /** Signs in through the login SDK against the backend stand-in. */
    public static void logIn(StubServer server, String phone) throws Exception {
        com.didi.one.login.LoginFacade.setTestHost(server.url());
        com.didi.one.login.LoginTestSupport.logIn(server, phone);
    }

    /** After each order-flow test: no order tracked or kept, and no crash handler of App left for the next class. */
    public static void resetOrder() {
        OrderTrackingManager.getInstance().stopTracking();
        OrderStore.clearOrder();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Calls the backend stand-in directly (a stub/... control path or an app endpoint) and reads the answer. */
    public static void call(StubServer server, String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            while (in.read() >= 0) {
            }
        }
    }

    /**
     * Signs in with the phone and publishes a realtime order from 人民广场 to 虹桥火车站 as the order
     * form would; the order is the app's current one. Returns its id.
     */
    public static String publishOrder(StubServer server, String phone) throws Exception {
        // The home screen has set up push on the main thread before an order exists.
        com.didi.sdk.push.tencent.Push.getInstance();
        // The double-tap guard keeps the last tap time of earlier tests: move the clock past it.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        logIn(server, phone);
        OrderStore.getOrder().setStartAddress(address("人民广场", 31.2304, 121.4737));
        OrderStore.getOrder().setEndAddress(address("虹桥火车站", 31.1947, 121.3203));
        // as the passenger's order (the app sends its phone), so later calls that name no order mean this one
        call(server, "passenger/pNewOrder?flat=31.2304&flng=121.4737&tlat=31.1947&tlng=121.3203&fromName=a&toName=b&type=0&phone=" + phone);
        String oid = (String) server.store.get(OrderRoutes.LAST);
        OrderStore.createOrder(oid);
        return oid;
    }

    public static Address address(String name, double lat, double lng) {
        Address address = new Address();
        address.setName(name);
        address.setDisplayName(name);
        address.setAddress(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        address.setCityId(4);
        address.setCityName("上海");
        return address;
    }

    /** The result the address search hands back: the address as JSON under "address". */
    public static Intent addressResult(Address address) {
        return new Intent().putExtra("address", new Gson().toJson(address));
    }

    /** Runs the main looper (and its delayed work) for the given time. */
    public static void run(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Waits (bounded) for a condition that network threads make true, running the main looper
     * meanwhile; its clock moves 100 ms a round, so the app's timers (polling...) run too.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public static StubServer.Call awaitCall(StubServer server, String path) throws Exception {
        await(() -> server.lastCall(path) != null);
        return server.lastCall(path);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, from the given one or from the application. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The activity the given one started last, built and resumed. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        return controller.get();
    }
}
