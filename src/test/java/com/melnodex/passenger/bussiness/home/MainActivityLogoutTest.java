package com.melnodex.passenger.bussiness.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.didi.one.login.LoginActivity;
import com.didi.one.login.LoginFacade;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.drawer.HistoryRecordActivity;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.awaitCall;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.call;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.logIn;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Token-invalid notice on home: a session ended elsewhere is logged out, home says so, then login. Its own class
 * (its own JVM): the local broadcast manager keeps the first Application it saw for the whole process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class MainActivityLogoutTest {

    private static StubServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.startBeforeApp();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stopAfterApp(server);
    }

    /** The session ended elsewhere: the trip list's call is refused (errno 101), home comes back with its notice. */
    @Test
    public void tokenInvalidLogsOutAndHomeLeadsToLogin() throws Exception {
        ShadowChoreographer.setPaused(true); // home's ripples run for as long as it shows
        logIn(server, "13600002222");
        String token = LoginFacade.getToken();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();

        awaitCall(server, "passenger/pGetRunningOrder"); // home's own start-up calls, still signed in
        call(server, "login/stub/token_invalid?cell=13600002222");
        Robolectric.buildActivity(HistoryRecordActivity.class).setup();
        assertTrue(await(() -> !LoginFacade.isLoggedIn()));
        // the session is ended on the server too
        assertTrue(await(() -> server.lastCall("login/logout") != null));
        assertTrue(server.lastCall("login/logout").param("q").contains(token));
        Intent again = nextStarted(home);
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // the running home gets it (onNewIntent), not a second home under the trip list
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                home.getPackageManager().getActivityInfo(home.getComponentName(), 0).launchMode);
        controller.newIntent(again);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.login_out_message),
                ((TextView) dialog.findViewById(R.id.textview_content)).getText().toString());
        dialog.findViewById(R.id.textview_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }
}
