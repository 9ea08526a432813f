package com.didi.sdk.net.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.melnodex.passenger.lib.api.rpc.PassengerRpcApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RpcFactoryTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void annotatedCallReachesServerAndBodyComesBackOnMainThread() throws Exception {
        server.route("passenger/pPrePay", (call, s) -> StubServer.ok("oid", call.param("oid")));
        PassengerRpcApi api = new RpcFactory(RuntimeEnvironment.getApplication()).create(PassengerRpcApi.class, server.url() + "gulfstream/api/v1/");
        final boolean[] done = {false};
        final String[] body = {null};
        final Thread[] thread = {null};
        HashMap<String, Object> params = new HashMap<>();
        params.put("oid", "42");
        long tag = api.prePay(params, new RpcCallback<String>() {
            @Override
            public void onSuccess(Object t, String result) {
                body[0] = result;
                thread[0] = Thread.currentThread();
                done[0] = true;
            }

            @Override
            public void onFailure(Object t, Throwable e) {
                done[0] = true;
            }
        });
        await(done);
        assertTrue(tag > 0);
        StubServer.Call call = server.lastCall("pPrePay");
        assertNotNull(call);
        assertEquals("POST", call.method);
        assertEquals("/gulfstream/api/v1/passenger/pPrePay", call.path);
        assertTrue(call.query, call.query.contains("oid=42"));
        assertTrue(call.bodyText(), call.bodyText().contains("oid=42"));
        assertNotNull(body[0]);
        assertTrue(body[0], body[0].contains("\"oid\":\"42\""));
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
    }
}
