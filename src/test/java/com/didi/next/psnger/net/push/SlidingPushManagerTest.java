/*
 * Robolectric test of the driver-location round trip over the push long connection to a local
 * server. setUp starts the server on a free port, sets the YCAR platform, signs in and connects in
 * that order; tearDown unregisters the static listener, logs out of the push connection and stops
 * the server. The test seeds one driver position on the server, registers a listener, sends the
 * location request, then checks both the uplink request the server received and the NearDrivers
 * the listener got.
 */
package com.didi.next.psnger.net.push;

import android.app.Application;

import com.didi.next.psnger.NextConfig;
import com.didi.next.psnger.component.carsliding.model.NearDrivers;
import com.didi.next.psnger.net.push.protobuffer.DiverLocation;
import com.didi.next.psnger.net.push.protobuffer.LocationInfo;
import com.didi.next.psnger.net.push.protobuffer.OrderStat;
import com.didi.next.psnger.net.push.protobuffer.PassengerDiverLocGetByIdReq;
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

/**
 * The trip screen's car: the app asks the long connection for its driver's position and the answer reaches the
 * sliding listener as the car with its new coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingPushManagerTest {

    private static final String PHONE = "13800000002";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take any free port, so each test gets its own.
        server = StubServer.start(0);
        // The platform is set before login and connect.
        NextConfig.initPlatForm(NextConfig.PlatForm.YCAR);
        PushTestSupport.login(app, server, PHONE, "token-2", "2002");
        PushTestSupport.connect(app, server);
    }

    @After
    public void tearDown() {
        SlidingPushManager.unregisterDriversLocationMessageListener();
        TPushConnImp.getInstance().logout();
        server.stop();
    }

    @Test
    public void driverLocationAnswerMovesTheCar() throws Exception {
        // One driver, did 77, with a single location: x 116.32, y 39.92, direction 90, timestamp
        // 1000.
        PushRoutes.setDrivers(server, Collections.singletonList(new DiverLocation.Builder().did(77L)
                .locs(Collections.singletonList(new LocationInfo.Builder().x(116.32).y(39.92).direction(90f)
                        .timestamp(1000L).build())).build()));
        // An AtomicReference carries the result out of the callback, which may run on another
        // thread.
        final AtomicReference<NearDrivers> got = new AtomicReference<>();
        SlidingPushManager.registerDriversLocationMessageListener(new PushCallBackListener<NearDrivers>() {
            @Override
            public void onReceive(NearDrivers drivers) {
                got.set(drivers);
            }
        });

        // Asks for the positions of driver 77; the 3 here is appended to the phone in the request
        // sent.
        SlidingPushManager.sendMsgCallDriverLocation(app, 3, 39.90, 116.30, OrderStat.WaitPick, "soso",
                Collections.singletonList(77L), null);
        await(() -> got.get() != null);

        // The last uplink the server recorded is taken as the request just sent.
        PushRoutes.Uplink sent = PushRoutes.uplinks(server).get(PushRoutes.uplinks(server).size() - 1);
        PassengerDiverLocGetByIdReq req = new Wire().parseFrom(sent.payload, PassengerDiverLocGetByIdReq.class);
        // The phone field is PHONE, an underscore and the 3 passed above: "13800000002_3".
        assertEquals(PHONE + "_3", req.phone_num);
        assertEquals(Collections.singletonList(77L), req.diverIds);
        assertEquals("77", got.get().nextCars.get(0).getId());
        // The server's y (39.92) arrives as latitude and its x (116.32) as longitude, each checked
        // to within 1e-9.
        assertEquals(39.92, got.get().nextCars.get(0).getNextVectorCoordinateList().get(0).getLat(), 1e-9);
        assertEquals(116.32, got.get().nextCars.get(0).getNextVectorCoordinateList().get(0).getLng(), 1e-9);
    }
}
