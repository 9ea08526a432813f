/*
 * Checks under Robolectric that the push ids read from PushConfig reach the stub backend, filed
 * under the signed-in phone. The server starts once for the class. The test then drains the main
 * looper so the id reports land, logs in, and calls UploadPushId.upload. Finally it polls the
 * server's push-id map until the phone appears and compares each stored field with the id read
 * before upload.
 */
package com.didi.sdk.push.http;

import android.app.Application;
import android.os.Looper;

import com.didi.sdk.push.PushConfig;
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

import java.util.Map;

import server.PushRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app started on the dev-mode user-defined environment uploads the push ids the outside push SDKs gave it
 * to that host, where the push service keeps them for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class UploadPushIdTest {

    /**
     * Key under which the server files the uploaded ids; logIn and the map lookups below must use
     * the same value.
     */
    private static final String PHONE = "13900007777";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test of the class and is stopped once in stopServer.
        server = Backend.startBeforeApp();
    }

    @AfterClass
    public static void stopServer() {
        PushTestSupport.stop(server);
    }

    @Test
    public void signedInUsersPushIdsReachThePushService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the SDKs' id reports reach the receivers
        shadowOf(Looper.getMainLooper()).idle();
        String cid = PushConfig.getPushId(app, "getui_key");
        String miId = PushConfig.getPushId(app, "xiaomi_key");
        // Both ids must be non-empty before the upload, or the equality checks at the end could
        // pass with nothing uploaded.
        assertFalse(cid.isEmpty());
        assertFalse(miId.isEmpty());
        OrderTestSupport.logIn(server, PHONE);

        UploadPushId.upload(app);

        // await polls the condition rather than reading the map once, since the upload may finish
        // after upload() returns.
        assertTrue(OrderTestSupport.await(() -> PushRoutes.pushIds(server).containsKey(PHONE)));
        Map<String, String> kept = PushRoutes.pushIds(server).get(PHONE);
        // The id read with getui_key is expected under cid and the one read with xiaomi_key under
        // brand_id.
        assertEquals(cid, kept.get("cid"));
        assertEquals(miId, kept.get("brand_id"));
    }
}
