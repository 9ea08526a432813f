/*
 * End-to-end test of the order-status notification. Before the app starts, the class sets the
 * backend's driver-choice toggle. The test points the toggle SDK at that server and waits until
 * the feature reads enabled. It then creates a waiting order, pushes a driver for it, and inspects
 * the single system notification. Teardown stops order tracking, clears the stored order and stops
 * the push server, because those live in singletons and static state that would reach other test
 * classes.
 */
package com.melnodex.passenger.component.notification;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.didi.sdk.push.PushTestSupport;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import server.SdkStartRoutes;
import server.StubServer;

/**
 * With choosing a driver switched off by the backend, an order-status push that brings a driver is told in a
 * system notification that leads back to the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class OrderStatusNotificationTest {

    private static final String PHONE = "13900005555";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", 1);
        params.put("local_control", 0);
        params.put("server_control", 0);
        Map<String, Object> experiment = new LinkedHashMap<>();
        experiment.put("name", "choose_driver_off");
        experiment.put("params", params);
        // The toggle is switched on together with an experiment named for turning driver choice
        // off; the three params are passed through as given.
        SdkStartRoutes.setToggle(server, "choose_driver_switch_config", true, null, experiment);
    }

    @AfterClass
    public static void stopServer() {
        OrderTrackingManager.getInstance().stopTracking();
        OrderStore.clearOrder();
        PushTestSupport.stop(server);
    }

    @Test
    public void pushedOrderStateShowsANotification() throws Exception {
        // The SDK is pointed at the test server's toggle route and refreshed. The await ensures
        // the toggle reads enabled before the order flow starts.
        ApolloSdk.setServerUrl(server.url() + "api/toggles");
        ApolloSdk.refresh();
        assertTrue(await(() -> ApolloSdk.getFeature("choose_driver_switch_config").isEnabled()));

        TravelWaitingActivity activity = PushTestSupport.waitingOrder(server, PHONE);
        // The waiting screen was opened with this order id, the push refers to it, and the
        // notification must carry it back.
        String oid = activity.getIntent().getStringExtra("orderId");
        PushTestSupport.pushDriver(server, PHONE, oid);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one is required, so a second post for the same push would fail the check.
        assertTrue(await(() -> shadowOf(manager).size() == 1));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The saved intent shows where a tap leads: the main screen, with the order id under "oid"
        // rather than "orderId".
        android.content.Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(oid, open.getStringExtra("oid"));
    }
}
