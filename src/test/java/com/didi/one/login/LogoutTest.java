/*
 * Robolectric test that logging out ends the local session and revokes the token on the server.
 * After logging in it registers a logout receiver, calls logout, waits for the server's logout
 * call, then checks the receiver, the cleared uid, the token sent and removed on the server, and
 * the phone kept.
 */
package com.didi.one.login;

import static com.didi.one.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.didi.one.login.broadcast.LoginReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import server.StubServer;

/**
 * Extends LoginTestSupport, so the server is fresh for this test.
 */
public class LogoutTest extends LoginTestSupport {

    private static final String PHONE = "13700137000";

    @Test
    public void logoutClearsTheSessionAndTellsTheServer() throws Exception {
        LoginTestSupport.logIn(server, PHONE);
        Application app = RuntimeEnvironment.getApplication();
        // Read before logout, since the token is what the server must receive and drop.
        String token = LoginFacade.getToken();
        final boolean[] loggedOut = {false};
        LoginReceiver.registerLoginOutReceiver(app, new LoginReceiver() {
            @Override
            public void onNotify(Bundle bundle) {
                loggedOut[0] = true;
            }
        });

        LoginFacade.logout();
        waitUntil(() -> server.lastCall("login/logout") != null);

        assertTrue(loggedOut[0]);
        assertFalse(LoginFacade.isLoggedIn());
        assertNull(LoginFacade.getUid());
        StubServer.Call call = server.lastCall("login/logout");
        assertNotNull(call);
        // The q parameter doubles as the failure message, so a failure shows what was sent.
        assertTrue(call.param("q"), call.param("q").contains(token));
        // The server keeps its live tokens as a Set under "tokens".
        assertFalse(((Set<?>) server.store.get("tokens")).contains(token));
        // The phone outlives logout while the uid is cleared.
        assertEquals(PHONE, LoginFacade.getPhone());
    }
}
