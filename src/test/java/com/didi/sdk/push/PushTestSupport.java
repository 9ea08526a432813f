package com.didi.sdk.push;

import android.content.Context;
import android.os.Looper;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginStore;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.tencent.TPushHelper;
import com.didi.sdk.push.tencent.config.TPushConfig;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the push tests: a signed-in user, and the app's long connection linked to the backend stand-in
 * the way the dev-mode user-defined environment sets it (push address = this machine).
 */
public final class PushTestSupport {

    private PushTestSupport() {
    }

    /** Stores a signed-in user as a finished login does (token, phone, uid). */
    public static void login(Context context, String phone, String token, String uid) throws Exception {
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
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TPushHelper.isConnected();
            }
        });
    }

    /** Idles the main looper until the condition holds (frames arrive on the push thread). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
