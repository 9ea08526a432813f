package com.didi.next.psnger.net.push;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.didi.next.psnger.net.push.protobuffer.DriverInfo;
import com.didi.next.psnger.net.push.protobuffer.PassengerOrderStatusReq;
import com.didi.sdk.push.PushTestSupport;
import com.didi.sdk.push.tencent.TPushConnImp;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.bussiness.travelwaiting.a.DriverListAdapter;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;

import server.OrderRoutes;
import server.PushRoutes;
import server.StubServer;

/** An order-status push carrying a driver moves the waiting screen on to its driver list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class OrderStatusPushTest {

    private static final String PHONE = "13900004444";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
    }

    @AfterClass
    public static void stopServer() {
        OrderTrackingManager.getInstance().stopTracking();
        OrderStore.clearOrder();
        TPushConnImp.getInstance().logout();
        server.stop();
        System.clearProperty(ShadowMultiDexHost.SERVER_URL);
    }

    /** Signs in, links the push channel, books an order and opens the waiting screen on it. */
    public static TravelWaitingActivity waitingOrder(StubServer server, String phone) throws Exception {
        logIn(server, phone);
        PushTestSupport.connect(RuntimeEnvironment.getApplication(), server);
        OrderStore.getOrder().setStartAddress(address("人民广场", 31.2304, 121.4737));
        OrderStore.getOrder().setEndAddress(address("虹桥火车站", 31.1947, 121.3203));
        try (InputStream in = new URL(server.url()
                + "passenger/pNewOrder?flat=31.2304&flng=121.4737&tlat=31.1947&tlng=121.3203&fromName=a&toName=b&type=0").openStream()) {
            while (in.read() >= 0) {
            }
        }
        String oid = (String) server.store.get(OrderRoutes.LAST);
        OrderStore.createOrder(oid);
        return Robolectric.buildActivity(TravelWaitingActivity.class,
                new android.content.Intent().putExtra("orderId", oid)).setup().get();
    }

    /** The backend's order state with a driver who took the order, pushed to the passenger. */
    public static void pushDriver(StubServer server, String phone, String oid) {
        PushRoutes.setOrderState(server, new PassengerOrderStatusReq.Builder().oid(oid).status(7).sub_status(0).time_out(0)
                .driver_info(new DriverInfo.Builder().driver_name("Wang").driver_card("沪A12345").driver_company("")
                        .driver_headPic("").driver_phone("13900000000").driver_id(77L).car_type("Camry").build())
                .build(), phone);
    }

    @Test
    public void orderStatusPushShowsThePushedDriver() throws Exception {
        TravelWaitingActivity activity = waitingOrder(server, PHONE);
        pushDriver(server, PHONE, activity.getIntent().getStringExtra("orderId"));

        YCarDriver pushed = new YCarDriver();
        pushed.did = "77";
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("driverList") != null
                && activity.getSupportFragmentManager().findFragmentByTag("driverList").getView() != null));
        RecyclerView drivers = activity.getSupportFragmentManager().findFragmentByTag("driverList").getView()
                .findViewById(R.id.recycler_view);
        assertTrue(await(() -> ((DriverListAdapter) drivers.getAdapter()).containsDriver(pushed)));
    }
}
