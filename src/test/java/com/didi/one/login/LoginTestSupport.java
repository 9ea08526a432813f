package com.didi.one.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.LoginRoutes;
import server.StubServer;

/**
 * Shared steps of the login tests: the backend stand-in with the login SDK pointed at it (debug
 * hosts = the stand-in), and waiting for network replies. The login tests extend it: each test gets
 * a started stand-in in server, stopped after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class LoginTestSupport {

    protected StubServer server;

    @Before
    public void startBackend() throws Exception {
        server = startServer();
    }

    @After
    public void stopBackend() throws Exception {
        stop(server);
    }

    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        LoginFacade.init(app);
        LoginFacade.release();
        LoginFacade.setTestHost(server.url());
        LoginStore.getInstance().clearTokens();
        LoginStore.getInstance().clearUserIds();
        LoginFacade.setLoginFinishListener(null);
        return server;
    }

    /**
     * Stops the server and drops the analytics events the login screens queued (the analytics SDK
     * is not started in these tests), so they do not reach another test's collector.
     */
    public static void stop(StubServer server) throws Exception {
        server.stop();
        java.lang.reflect.Method drain = Class.forName("com.didichuxing.omega.sdk.analysis.EventLogger")
                .getDeclaredMethod("drain");
        drain.setAccessible(true);
        drain.invoke(null);
    }

    /** Idles the main looper until the condition holds (network replies arrive on real threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next activity the app started, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " to be started, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Logs in through the store the way the code screen does: code request, then the code. */
    public static void logIn(StubServer server, String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final ResponseInfo[] sent = {null};
        LoginStore.getInstance().fetchSmsCode(app, phone, 0, "+86", 86, true, response -> sent[0] = response);
        waitUntil(() -> sent[0] != null);
        LoginStore.getInstance().fetchTokenV2(app, LoginRoutes.issuedCode(server, phone), phone, "39.9", "116.3", 0,
                "86", 86, (ResponseCallback<ResponseInfo>) response -> { });
        waitUntil(LoginFacade::isLoggedIn);
        if (!LoginFacade.isLoggedIn()) {
            throw new AssertionError("login of " + phone + " failed");
        }
    }

    public static Bundle place() {
        Bundle bundle = new Bundle();
        bundle.putString("key_lat", "39.9");
        bundle.putString("key_lng", "116.3");
        return bundle;
    }

    public static boolean visible(View v) {
        return v != null && v.getVisibility() == View.VISIBLE && v.isShown();
    }
}
