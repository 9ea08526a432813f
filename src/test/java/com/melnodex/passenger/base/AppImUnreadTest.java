package com.melnodex.passenger.base;

import static org.junit.Assert.assertEquals;

import com.didi.sdk.push.PushTestSupport;
import com.melnodex.passenger.bussiness.order.OrderTestSupport;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import server.PushRoutes;
import server.StubServer;

/** IM messages pushed over the long connection reach the IM SDK, and its unread count reaches App. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class AppImUnreadTest {

    private static final String PHONE = "13900003333";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Backend.startBeforeApp();
    }

    @AfterClass
    public static void stopServer() {
        PushTestSupport.stop(server);
    }

    @Test
    public void imUnreadCountReachesApp() throws Exception {
        final App app = (App) RuntimeEnvironment.getApplication();
        OrderTestSupport.logIn(server, PHONE);
        PushTestSupport.connect(app, server);

        // Two chat messages of one session, on the IM topic of the long connection.
        byte[] im = "{\"sid\":7001,\"text\":\"I am at the gate\"}".getBytes(StandardCharsets.UTF_8);
        PushRoutes.appPush(server, PHONE, 4096, im);
        PushRoutes.appPush(server, PHONE, 4096, im);

        OrderTestSupport.await(() -> app.imUnreadCount == 2);
        assertEquals(2, app.imUnreadCount);
    }
}
