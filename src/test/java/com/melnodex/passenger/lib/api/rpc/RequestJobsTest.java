/*
 * Tests the RPC layer with the device-info request against a local backend. setUp starts a fresh
 * backend for each test and sets the secure ANDROID_ID the request sends; tearDown stops the
 * backend. Each test passes a Recorder, whose await pumps the main looper until onFinish sets its
 * flag. The test then checks which callback got the model and on which thread. The cases are a
 * success, a server errno, a refused connection, and an ended session that must broadcast token
 * invalidation.
 */
package com.melnodex.passenger.lib.api.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.one.login.store.LoginStore;
import com.melnodex.passenger.bussiness.common.model.A3Model;
import com.melnodex.passenger.bussiness.common.request.DeviceInfoRequest;
import com.melnodex.passenger.lib.api.ParamKeys;
import com.melnodex.passenger.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;

import server.RpcRoutes;
import server.StubServer;

/** The RPC layer's jobs, through a real request class against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestJobsTest {

    private Application app;
    private Backend backend;

    /** Records what the request's listener gets, and on which thread. */
    static class Recorder extends ResponseListener<A3Model> {
        /**
         * success and fail hold the model passed to each callback, and thread is overwritten by
         * whichever of the two runs last.
         */
        A3Model success;
        A3Model fail;
        Thread thread;
        boolean finished;

        @Override
        public void onSuccess(A3Model object) {
            success = object;
            thread = Thread.currentThread();
        }

        @Override
        public void onFail(A3Model object) {
            fail = object;
            thread = Thread.currentThread();
        }

        @Override
        public void onFinish(A3Model object) {
            // await watches only this flag, so a reply that calls onSuccess or onFail without
            // onFinish makes await fail at its timeout.
            finished = true;
        }

        void await() throws InterruptedException {
            // Polls for up to 10 seconds in 20 ms steps, idling the main looper each round so that
            // callbacks posted to it get to run.
            long end = System.currentTimeMillis() + 10000;
            while (!finished && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("listener was not called", finished);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start(app);
        // Every test starts with this ANDROID_ID. The success test expects it as the android_id
        // parameter and inside the server's store key.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void replyReachesListenerOnMainThread() throws Exception {
        Recorder listener = new Recorder();
        new DeviceInfoRequest<A3Model>(app).requestDeviceInfo(listener);
        listener.await();

        StubServer.Call call = backend.server.lastCall("passenger/pGetDeviceinfo");
        assertNotNull(call);
        assertEquals("a1b2c3d4", call.param("android_id"));
        assertEquals("1", call.param("datatype"));
        assertNull(listener.fail);
        // The listener's data must equal what the server stored under the key built from that id.
        assertEquals(backend.server.store.get("a3:a1b2c3d4"), listener.success.data);
        // assertSame on the thread shows the reply was delivered on the main thread, not on the
        // thread that ran the call.
        assertSame(Looper.getMainLooper().getThread(), listener.thread);
    }

    @Test
    public void errnoReachesErrorPath() throws Exception {
        // Without an ANDROID_ID the server answers with its missing-parameter errno, which sends
        // the reply down the error path.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        Recorder listener = new Recorder();
        new DeviceInfoRequest<A3Model>(app).requestDeviceInfo(listener);
        listener.await();

        assertNull(listener.success);
        assertEquals(RpcRoutes.PARAM_MISSING, listener.fail.errno);
        // what a screen does with it: the server's message is shown and the flow stops
        assertTrue(!ErrorHandler.handleResponse(app, listener.fail));
        assertEquals(listener.fail.errmsg, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectionFailureReachesOnFail() throws Exception {
        // Stopping the server makes the connection fail. The layer must then report the fixed
        // failureCode through onFail, still on the main thread.
        backend.server.stop();
        Recorder listener = new Recorder();
        new DeviceInfoRequest<A3Model>(app).requestDeviceInfo(listener);
        listener.await();

        assertNull(listener.success);
        assertEquals(ParamKeys.failureCode, listener.fail.errno);
        assertSame(Looper.getMainLooper().getThread(), listener.thread);
    }

    @Test
    public void errno101SendsTokenInvalidBroadcast() throws Exception {
        // signed in earlier; the server has since ended that session (its ticket set no longer holds it)
        LoginStore.getInstance().putAndSave(app, LoginStore.tokenKey, "ended-ticket");
        // An empty ticket set means the saved token is not recognised, so the server answers
        // TOKEN_INVALID.
        backend.server.store.put("tokens", Collections.synchronizedSet(new HashSet<String>()));
        final boolean[] received = {false};
        // The receiver is registered only with the local broadcast manager, so a system-wide
        // broadcast would not set the flag.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = true;
            }
        }, new IntentFilter("com.didi.ycar.action.TOKEN_INVALID_NOTIFY_KEY"));
        Recorder listener = new Recorder();
        new DeviceInfoRequest<A3Model>(app).requestDeviceInfo(listener);
        listener.await();
        // This extra idle delivers the local broadcast, which is dispatched through the main
        // looper after the listener has finished.
        ShadowLooper.idleMainLooper();

        assertEquals(RpcRoutes.TOKEN_INVALID, listener.fail.errno);
        assertTrue(received[0]);
    }
}
