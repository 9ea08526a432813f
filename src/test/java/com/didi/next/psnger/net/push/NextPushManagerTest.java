/*
 * Robolectric tests of NextPushManager's listeners over a long connection to a StubServer. setUp
 * starts the server on a free port, logs a phone in with token-1 and connects the push channel.
 * Each case registers one listener and has the server push a Wire-encoded message through
 * PushRoutes. It then polls with await until the listener has stored what it got, and checks the
 * decoded fields. tearDown logs the connection out, removes the order-status and driver-position
 * listeners and stops the server; cases using other listeners remove them in their own finally
 * blocks.
 */
package com.didi.next.psnger.net.push;

import android.app.Application;
import android.os.Looper;

import com.didi.next.psnger.business.OrderManager;
import com.didi.next.psnger.business.onservice.model.CarOrderNewRealtimeCount;
import com.didi.next.psnger.business.onservice.model.CarPayResult;
import com.didi.next.psnger.business.onservice.model.CarPosition;
import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.didi.next.psnger.model.BaseOrder;
import com.didi.next.psnger.net.push.protobuffer.CdntSvrDownReq;
import com.didi.next.psnger.net.push.protobuffer.CommonMsgReq;
import com.didi.next.psnger.net.push.protobuffer.PushMessageType;
import com.didi.next.psnger.net.push.protobuffer.Coordinate;
import com.didi.next.psnger.net.push.protobuffer.CoordinateType;
import com.didi.next.psnger.net.push.protobuffer.DispatchMessageType;
import com.didi.next.psnger.net.push.protobuffer.DriverInfo;
import com.didi.next.psnger.net.push.protobuffer.DriverPos;
import com.didi.next.psnger.net.push.protobuffer.LocationInfo;
import com.didi.next.psnger.net.push.protobuffer.MsgType;
import com.didi.next.psnger.net.push.protobuffer.OrderPaySuccReq;
import com.didi.next.psnger.net.push.protobuffer.OrderRealtimeFeeReq;
import com.didi.next.psnger.net.push.protobuffer.PassengerOrderGetReq;
import com.didi.next.psnger.net.push.protobuffer.PassengerOrderStatusReq;
import com.didi.next.psnger.net.push.protobuffer.PeerCoordinateInfo;
import com.didi.sdk.push.PushTestSupport;
import com.didi.sdk.push.tencent.TPushConnImp;
import com.didi.sdk.push.tencent.TPushHelper;
import com.squareup.wire.Wire;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import server.PushRoutes;
import server.StubServer;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order-status and driver-position pushes over the long connection: the app's push channel links to the backend
 * stand-in, the backend pushes Wire messages, and the listeners the order screens register get them decoded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NextPushManagerTest {

    private static final String PHONE = "13800000000";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        // What the dev-mode user-defined environment does: the push address is this machine.
        PushTestSupport.login(app, server, PHONE, "token-1", "2001");
        PushTestSupport.connect(app, server);
    }

    @After
    public void tearDown() {
        // The listeners are registered through static methods, so they are removed here to keep
        // one case's listener from seeing the next case's pushes.
        TPushConnImp.getInstance().logout();
        NextPushManager.unregisterOrderStatusListener();
        NextPushManager.unregisterDriverPositionListener();
        server.stop();
    }

    @Test
    public void orderStatusPushReachesListenerAndQueryIsAnswered() throws Exception {
        // AtomicReference makes the value set by the listener visible to the test thread that
        // polls it.
        final AtomicReference<NextOrderState> got = new AtomicReference<>();
        NextPushManager.registerOrderStatusListener(new PushCallBackListener<NextOrderState>() {
            @Override
            public void onReceive(NextOrderState state) {
                got.set(state);
            }
        });
        // The position has x = 116.30 as longitude and y = 39.90 as latitude, in GCJ_02, so the
        // latitude checked below comes from y.
        PassengerOrderStatusReq state = new PassengerOrderStatusReq.Builder().oid("o-1").status(4).sub_status(4001).time_out(0)
                .driver_info(new DriverInfo.Builder().driver_name("Wang").driver_card("A12345").driver_company("")
                        .driver_headPic("").driver_phone("13900000000").driver_id(77L).build())
                .driver_pos(new DriverPos.Builder().pos(new Coordinate.Builder().x(116.30).y(39.90).type(CoordinateType.GCJ_02).build()).build())
                .build();
        // The state is stored on the server for this phone and pushed to it; the later query is
        // answered from that stored state.
        PushRoutes.setOrderState(server, state, PHONE);
        assertTrue(await(() -> got.get() != null));
        assertEquals("o-1", got.get().oid);
        assertEquals(4, got.get().status);
        // Field names change on decoding: sub_status becomes subStatus and driver_info.driver_name
        // becomes driver.name.
        assertEquals(4001, got.get().subStatus);
        assertEquals("Wang", got.get().driver.name);
        assertEquals(39.90, got.get().position.getLatDouble(), 1e-9);

        // The app asks for the state itself; the backend answers from what it holds.
        got.set(null);
        NextPushManager.sendOrderStatusMessage(app, "o-1", "39.9", "116.3", 1, 30);
        assertTrue(await(() -> got.get() != null));
        // The last uplink the server recorded is the query: its outer type is the no-response
        // dispatch request and its inner type the passenger order get request.
        PushRoutes.Uplink sent = PushRoutes.uplinks(server).get(PushRoutes.uplinks(server).size() - 1);
        assertEquals(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), sent.type);
        assertEquals(DispatchMessageType.kDispatchMessageTypePassengerOrderGetReq.getValue(), (int) sent.innerType);
        // The payload is decoded with Wire to check the order id and that the logged-in token was
        // attached.
        PassengerOrderGetReq req = new Wire().parseFrom(sent.payload, PassengerOrderGetReq.class);
        assertEquals("o-1", req.oid);
        assertEquals("token-1", req.token);
    }

    @Test
    public void driverPositionPushOfCurrentOrderReachesListener() throws Exception {
        // An empty anonymous BaseOrder becomes the current order, and its oid is set to the
        // local_id that the push carries.
        BaseOrder order = new BaseOrder() {
        };
        order.oid = "o-2";
        OrderManager.setOrder(order);
        final AtomicReference<CarPosition> got = new AtomicReference<>();
        NextPushManager.registerDriverPositionListener(new PushCallBackListener<CarPosition>() {
            @Override
            public void onReceive(CarPosition position) {
                got.set(position);
            }
        });
        byte[] body = new CdntSvrDownReq.Builder().peer_coordinate_infos(Collections.singletonList(
                new PeerCoordinateInfo.Builder().local_id("o-2").distance(2500).wait_time(180)
                        .coordinate(new Coordinate.Builder().x(116.31).y(39.91).type(CoordinateType.GCJ_02).build()).build()))
                .build().toByteArray();
        // deliver's result must be above 0 before the wait, so a push the server reports as not
        // delivered fails here at once instead of after the timeout.
        assertTrue(PushRoutes.deliver(server, PHONE, MsgType.kMsgTypeCdntSvrDownReq.getValue(), body) > 0);
        assertTrue(await(() -> got.get() != null));
        assertEquals(39.91, got.get().getLatDouble(), 1e-9);
        assertEquals(116.31, got.get().getLngDouble(), 1e-9);
        // A distance of 2500 arrives as the text "2.5", divided by 1000, while wait_time 180
        // passes through unchanged as arrivedTime.
        assertEquals("2.5", got.get().distance);
        assertEquals(180, got.get().arrivedTime);
        // The current order is reset so later cases start without one.
        OrderManager.setOrder(null);
    }

    @Test
    public void commonMessagePushReachesOrderTrackingListener() throws Exception {
        final AtomicReference<String> got = new AtomicReference<>();
        // A one-element array lets the anonymous listener write the int type.
        final int[] type = new int[1];
        NextPushManager.registerCommonMesssageListener(new NextPushManager.CommonMesssageListener() {
            @Override
            public void onMessageReceived(int recommendType, String recommendMsg, Object... objects) {
                type[0] = recommendType;
                got.set(recommendMsg);
            }
        });
        try {
            // The message body is JSON inside recommond_msg; the listener gets it as a string, and
            // the test only checks that it contains the text.
            byte[] body = new CommonMsgReq.Builder().recommond_type(12)
                    .recommond_msg("{\"oid\":\"o-3\",\"msg\":\"The driver cancelled\"}").build().toByteArray();
            // appPush sends on the app-push route with a PushMessageType value, whereas deliver
            // above takes a MsgType value.
            assertTrue(PushRoutes.appPush(server, PHONE, PushMessageType.kPushMessageTypeCommonMsgReq.getValue(), body) > 0);
            assertTrue(await(() -> got.get() != null));
            assertEquals(12, type[0]);
            assertTrue(got.get().contains("The driver cancelled"));
        } finally {
            NextPushManager.unregisterCommonMesssageListener();
        }
    }

    @Test
    public void realtimeFeePushWithATrackPointWithoutTypeReachesListener() throws Exception {
        final AtomicReference<CarOrderNewRealtimeCount> got = new AtomicReference<>();
        NextPushManager.registerOrderNewRealtimeCountListener(new PushCallBackListener<CarOrderNewRealtimeCount>() {
            @Override
            public void onReceive(CarOrderNewRealtimeCount count) {
                got.set(count);
            }
        });
        try {
            // The only track point carries x and y and no coordinate type, and it must still
            // decode; the total fee stays the string 23.5.
            byte[] body = new OrderRealtimeFeeReq.Builder().oid("o-4").total_fee("23.5").driving_track(Collections.singletonList(
                    new LocationInfo.Builder().x(121.47).y(31.23).build())).build().toByteArray();
            assertTrue(PushRoutes.appPush(server, PHONE, PushMessageType.kPushMessageTypeOrderRealtimeFeeReq.getValue(), body) > 0);
            assertTrue(await(() -> got.get() != null));
            assertEquals("23.5", got.get().totalFee);
            // The first track point's y arrives as 31.23.
            assertEquals(31.23, got.get().track.get(0).y, 1e-9);
        } finally {
            NextPushManager.unregisterOrderNewRealtimeCountListener();
        }
    }

    @Test
    public void paySuccessPushWithoutShareCouponReachesListener() throws Exception {
        final AtomicReference<CarPayResult> got = new AtomicReference<>();
        NextPushManager.registerPayResultMessageListener(new PushCallBackListener<CarPayResult>() {
            @Override
            public void onReceive(CarPayResult result) {
                got.set(result);
            }
        });
        try {
            // Only the order id and the paid amount are set, with no share coupon, and the
            // listener must still get the result.
            byte[] body = new OrderPaySuccReq.Builder().oid("o-5").actual_pay_money("31.0").build().toByteArray();
            assertTrue(PushRoutes.appPush(server, PHONE, PushMessageType.kPushMessageTypeOrderPaySuccReq.getValue(), body) > 0);
            assertTrue(await(() -> got.get() != null));
            assertEquals("o-5", got.get().oid);
            assertEquals("31.0", got.get().actual_pay_money);
        } finally {
            NextPushManager.unregisterPayResultMessageListener();
        }
    }

    @Test
    public void channelDownIsSeenAndReconnects() throws Exception {
        // Once the server cuts its links, TPushHelper must report the channel as down.
        PushRoutes.dropLinks(server);
        assertTrue(await(() -> !TPushHelper.isConnected()));
        // Nearby cars now go over HTTP (MultipleSlidingMoveRoute checks isConnected); the channel retries.
        assertTrue(await(() -> {
            // Each poll advances the main looper by 3 s so that scheduled reconnect work runs; it
            // passes only when the client reports connected and the server holds a link for the
            // phone.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            return TPushHelper.isConnected() && PushRoutes.hasLink(server, PHONE);
        }));
    }
}
