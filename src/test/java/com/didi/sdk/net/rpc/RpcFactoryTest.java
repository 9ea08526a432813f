package com.didi.sdk.net.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.bussiness.common.service.DeviceInfoService;
import com.melnodex.passenger.test.DevModeSettings;
import com.melnodex.passenger.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.HashMap;

import server.RpcRoutes;
import server.StubServer;

/**
 * The RPC layer under the request classes: a first-commit RPC interface built by RpcFactory on the
 * dev-mode user-defined API host, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RpcFactoryTest {

    private Application app;
    private Backend backend;

    /** Records the callback's outcome and thread. */
    static class Recorder extends RpcCallback<String> {
        String body;
        Throwable error;
        Thread thread;
        boolean done;

        @Override
        public void onSuccess(Object tag, String result) {
            body = result;
            thread = Thread.currentThread();
            done = true;
        }

        @Override
        public void onFailure(Object tag, Throwable e) {
            error = e;
            thread = Thread.currentThread();
            done = true;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("callback was not called", done);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private long fetch(HashMap<String, Object> params, Recorder callback) {
        DeviceInfoService service = new RpcFactory(app).create(DeviceInfoService.class, DevModeSettings.getTestApiBase(app));
        return service.fetchDeviceInfo(params, callback);
    }

    @Test
    public void requestReachesServerAndReplyComesBackOnMainThread() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("datatype", "1");
        params.put("android_id", "a1b2");
        Recorder callback = new Recorder();
        long tag = fetch(params, callback);
        callback.await();

        assertTrue(tag > 0);
        StubServer.Call call = backend.server.lastCall("passenger/pGetDeviceinfo");
        assertNotNull(call);
        assertEquals("POST", call.method);
        // the map is both a query and a body parameter of this method: it goes in both
        assertTrue(call.query, call.query.contains("android_id=a1b2"));
        assertTrue(call.bodyText(), call.bodyText().contains("android_id=a1b2"));
        assertNull(callback.error);
        BaseObject reply = new BaseObject();
        reply.parse(callback.body);
        assertTrue(reply.isAvailable());
        assertSame(Looper.getMainLooper().getThread(), callback.thread);
    }

    @Test
    public void errnoReplyIsDeliveredAsUnavailable() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("datatype", "1");
        Recorder callback = new Recorder();
        fetch(params, callback);
        callback.await();

        BaseObject reply = new BaseObject();
        reply.parse(callback.body);
        assertFalse(reply.isAvailable());
        assertEquals(RpcRoutes.PARAM_MISSING, reply.errno);
    }

    @Test
    public void connectionFailureReachesOnFailureOnMainThread() throws Exception {
        backend.server.stop();
        HashMap<String, Object> params = new HashMap<>();
        params.put("datatype", "1");
        Recorder callback = new Recorder();
        fetch(params, callback);
        callback.await();

        assertNull(callback.body);
        assertTrue(String.valueOf(callback.error), callback.error instanceof IOException);
        assertSame(Looper.getMainLooper().getThread(), callback.thread);
    }
}
