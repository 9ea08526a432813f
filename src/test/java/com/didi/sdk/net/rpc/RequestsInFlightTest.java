/*
 * Runs YCarPublishOrderActivity against one server that is created before the app and shut down
 * after it, once for the whole class. The test holds the passenger/addpush reply on a latch so a
 * push-auth request stays open. While it is open, NetworkUtil must report busy and a back press
 * must leave the activity open. After the latch is released and busy clears, a second back press
 * must finish the activity.
 */
package com.didi.sdk.net.rpc;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.sdk.push.tencent.TPushAuthentication;
import com.didi.sdk.util.NetworkUtil;
import com.melnodex.passenger.bussiness.order.realtime.YCarPublishOrderActivity;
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

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * A back press on the order form waits while a request the RPC layer sent is in flight, and acts once it ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class RequestsInFlightTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stopAfterApp(server);
    }

    @Test
    public void backPressWaitsForTheRequestInFlight() throws Exception {
        YCarPublishOrderActivity activity = Robolectric.buildActivity(YCarPublishOrderActivity.class).setup().get();
        // run(1000) and the wait for busy to clear let startup requests finish first, so they are
        // not mistaken for the request under test.
        run(1000);
        assertTrue(await(() -> !NetworkUtil.isBusy()));
        CountDownLatch answer = new CountDownLatch(1);
        // The handler blocks its server thread on the latch for up to 10 seconds, then answers
        // with result 1. Until countDown is called, the request stays in flight.
        server.route("passenger/addpush", (call, s) -> {
            answer.await(10, TimeUnit.SECONDS);
            return StubServer.ok("result", 1);
        });
        // This call's request goes to the passenger/addpush route held above.
        TPushAuthentication.connPushAuth(RuntimeEnvironment.getApplication(), null);

        // Busy must already be true right after the call returns, because the reply is still held
        // by the latch.
        assertTrue(NetworkUtil.isBusy());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Releasing the latch lets the reply through. Busy must then clear before the second back
        // press can finish the activity.
        answer.countDown();
        assertTrue(await(() -> !NetworkUtil.isBusy()));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
