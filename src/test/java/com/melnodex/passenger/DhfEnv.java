package com.melnodex.passenger;

import android.os.Looper;

import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.model.account.AccountInfo;

import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import server.DhfRoutes;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The DHF line as its Application starts it under Robolectric, with its API host pointed at the
 * backend stand-in on this machine.
 */
public final class DhfEnv {
    public final StubServer server;

    public DhfEnv() throws Exception {
        // The home's ripple animations run forever; frames are not drawn in these tests.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        server = StubServer.start(0);
        DHFApplication.apiHost = server.url();
        AppContext.clear();
        EventBus.clearCaches();
    }

    /** A passenger with an account on the server, signed in on this phone. */
    public AccountInfo signedIn(String phone) {
        AccountInfo a = new AccountInfo();
        a.user_phone = phone;
        a.user_token = DhfRoutes.session(server, phone);
        a.user_name = "";
        AppContext.getInstance().setUser(a);
        return a;
    }

    /** Waits (bounded) for the condition, running the main looper's posted work meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        AppContext.clear();
        DHFApplication.apiHost = "http://api.dhf.example/";
        server.stop();
    }
}
