package com.didi.sdk.push;

import android.content.Context;

import com.didi.next.psnger.net.push.protobuffer.DriverInfo;
import com.didi.next.psnger.net.push.protobuffer.PassengerOrderStatusReq;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginStore;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.tencent.TPushConnImp;
import com.didi.sdk.push.tencent.TPushHelper;
import com.didi.sdk.push.tencent.config.TPushConfig;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.order.OrderTestSupport;
import com.melnodex.passenger.bussiness.travelwaiting.TravelWaitingActivity;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import server.OrderRoutes;
import server.PushRoutes;
import server.StubServer;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.address;

/**
 * Shared steps of the push tests: a signed-in user, and the app's long connection linked to the backend stand-in
 * the way the dev-mode user-defined environment sets it (push address = this machine).
 */
public final class PushTestSupport {

    private PushTestSupport() {
    }

    /** Stores a signed-in user as a finished login does (token, phone, uid), the token one the passport issued. */
    public static void login(Context context, StubServer server, String phone, String token, String uid) throws Exception {
        server.store.put("login.ticket." + token, phone);
        LoginFacade.init(context);
        Method save = LoginStore.class.getDeclaredMethod("saveString", String.class, String.class);
        save.setAccessible(true);
        save.invoke(LoginStore.getInstance(), LoginStore.tokenKey, token);
        save.invoke(LoginStore.getInstance(), LoginStore.uidKey, uid);
        LoginStore.setPhone(phone);
    }

    /** Points the push channel at the server and opens it for the signed-in user; waits until it is linked. */
    public static void connect(Context context, StubServer server) throws Exception {
        TPushConfig.setTPushEnvironment(TPushConfig.TPushEnvironment.UNDEFINE);
        String port = String.valueOf(server.port());
        TPushHelper.testPushConfig("127.0.0.1", port, "127.0.0.1", port, context);
        DPushManager.getInstance().initPushConfig(context);
        if (!OrderTestSupport.await(TPushHelper::isConnected)) {
            throw new AssertionError("push channel not linked");
        }
    }

    /** Unlinks the push channel, stops the server started by Backend.startBeforeApp and drops the app's pointer to it. */
    public static void stop(StubServer server) {
        TPushConnImp.getInstance().logout();
        server.stop();
        System.clearProperty(ShadowMultiDexHost.SERVER_URL);
    }

    /** Signs in, links the push channel, books an order and opens the waiting screen on it. */
    public static TravelWaitingActivity waitingOrder(StubServer server, String phone) throws Exception {
        OrderTestSupport.logIn(server, phone);
        connect(RuntimeEnvironment.getApplication(), server);
        OrderStore.getOrder().setStartAddress(address("人民广场", 31.2304, 121.4737));
        OrderStore.getOrder().setEndAddress(address("虹桥火车站", 31.1947, 121.3203));
        try (InputStream in = new URL(server.url()
                + "passenger/pNewOrder?flat=31.2304&flng=121.4737&tlat=31.1947&tlng=121.3203&fromName=a&toName=b&type=0&phone=" + phone).openStream()) {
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

    /** A listener of the given outside push channel on the IM topic (as IMInitializer registers) keeping the last body as text. */
    public static DPushLisenter listener(final DPushType type, final AtomicReference<String> got) {
        return new DPushLisenter() {
            public DPushType pushType() {
                return type;
            }

            public void pushBody(DPushBody body) {
                got.set(new String(body.getData(), StandardCharsets.UTF_8));
            }

            public String topic() {
                return "259";
            }
        };
    }
}
