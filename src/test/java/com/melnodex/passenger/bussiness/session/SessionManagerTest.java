package com.melnodex.passenger.bussiness.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.LoginTestSupport;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = LoginTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        SessionManager.unregisterTokenReceiver(RuntimeEnvironment.getApplication());
        LoginTestSupport.stop(server);
    }

    @Test
    public void tokenInvalidBroadcastLogsOutAndReturnsHome() throws Exception {
        LoginTestSupport.logIn(server, "13300133000");
        Application app = RuntimeEnvironment.getApplication();
        String token = LoginFacade.getToken();
        SessionManager.registerTokenReceiver(app);

        SessionManager.sendTokenInvalidBroadcast(app);
        LoginTestSupport.waitUntil(() -> server.lastCall("login/logout") != null);

        assertFalse(LoginFacade.isLoggedIn());
        assertTrue(server.lastCall("login/logout").param("q").contains(token));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(SessionManager.LOGOUT_EXTRA, false));
    }
}
