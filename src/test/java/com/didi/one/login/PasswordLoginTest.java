/*
 * Robolectric tests of password sign-in on the login screen against the local server. setUp gives
 * PHONE a password, and tearDown logs out and clears data so the next test does not start on the
 * password step. submitPhone opens the screen and submits a number; the tests then follow the
 * server's answer: a wrong then a right password, setting a password after an SMS code and using
 * it next time, and a refused password that must reach no success callback.
 */
package com.didi.one.login;

import static com.didi.one.login.LoginTestSupport.startNext;
import static com.didi.one.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginCallback;
import com.didi.one.login.view.CodeInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.LoginRoutes;
import server.StubServer;

public class PasswordLoginTest extends LoginTestSupport {

    private static final String PHONE = "13900139000";

    /**
     * The server keeps passwords under login.password.<phone>.
     */
    @Before
    public void setUp() throws Exception {
        // an account that has a password
        server.store.put("login.password." + PHONE, "secret123");
    }

    @After
    public void tearDown() throws Exception {
        // the gatekeeper's "password" mode would open the next login screen on the password step
        LoginFacade.logoutAndClearData();
        LoginTestSupport.waitUntil(() -> server.lastCall("login/logout") != null);
    }

    /** Opens the login screen and submits the phone number, as the passenger does first. */
    private static LoginActivity submitPhone(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        LoginFacade.startLogin(app, app.getPackageName(), LoginTestSupport.place());
        LoginActivity login = startNext(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_phone_number)).setText(phone);
        login.findViewById(R.id.submit).performClick();
        return login;
    }

    @Test
    public void serverAsksForPasswordAndRsaPasswordLogsIn() throws Exception {
        final LoginActivity login = submitPhone(PHONE);

        // gatekeeper answers "password": the password field shows
        waitUntil(() -> LoginTestSupport.visible(login.findViewById(R.id.login_phone_password_layout)));
        assertTrue(LoginTestSupport.visible(login.findViewById(R.id.login_phone_password_layout)));

        // The RSA flow is checked below: a public key call and a password request not carrying the
        // typed text.
        EditText password = login.findViewById(R.id.login_phone_password);
        password.setText("wrong-pass");
        login.findViewById(R.id.submit).performClick();
        waitUntil(() -> LoginTestSupport.visible(login.findViewById(R.id.login_err_pop)));
        assertFalse(LoginFacade.isLoggedIn());
        // The server's error text is shown as typed in the error pop.
        assertEquals("密码错误", ((TextView) login.findViewById(R.id.login_err_pop)).getText().toString());

        // Looked up again after the failed attempt before the right password is typed.
        password = login.findViewById(R.id.login_phone_password);
        password.setText("secret123");
        login.findViewById(R.id.submit).performClick();
        waitUntil(LoginFacade::isLoggedIn);

        assertTrue(LoginFacade.isLoggedIn());
        assertEquals(PHONE, LoginFacade.getPhone());
        StubServer.Call call = server.lastCall("login/v2/password");
        assertNotNull(call);
        // the password travels RSA-encrypted, never as typed
        assertFalse(call.param("q").contains("secret123"));
        assertNotNull(server.lastCall("login/v2/getpublickey"));
        // The screen finishes after the login, not at the same moment, so it is waited for.
        waitUntil(login::isFinishing);
        assertTrue(login.isFinishing());
    }

    /** An account the gatekeeper asks to set a password after the code: once set, the next sign-in is by password only. */
    @Test
    public void aPasswordSetAfterTheCodeIsNotAskedForAgain() throws Exception {
        // A number other than PHONE, so it has no password from setUp.
        String phone = "13900139001";
        // flowmode "1" under login.flowmode.<phone> makes the server ask for a password after the
        // code.
        server.store.put("login.flowmode." + phone, "1");
        final LoginActivity first = submitPhone(phone);
        waitUntil(() -> first.findViewById(R.id.code_input) != null);
        ((CodeInputView) first.findViewById(R.id.code_input)).setCode(LoginRoutes.issuedCode(server, phone));
        waitUntil(() -> LoginTestSupport.visible(first.findViewById(R.id.login_phone_password)));
        ((EditText) first.findViewById(R.id.login_phone_password)).setText("abc12345"); // 设置密码
        first.findViewById(R.id.submit).performClick();
        waitUntil(first::isFinishing);
        // Logs out and clears data so the second sign-in starts from the phone step.
        LoginFacade.logoutAndClearData();
        waitUntil(() -> server.lastCall("login/logout") != null);

        final LoginActivity again = submitPhone(phone);
        // The second time the server asks for the password straight away, with no code step.
        waitUntil(() -> LoginTestSupport.visible(again.findViewById(R.id.login_phone_password_layout)));
        ((EditText) again.findViewById(R.id.login_phone_password)).setText("abc12345");
        again.findViewById(R.id.submit).performClick();
        waitUntil(again::isFinishing);
        assertTrue(LoginFacade.isLoggedIn());
        assertTrue(again.isFinishing());
    }

    /** A refused password is no login: no login listener is told of a success. */
    @Test
    public void refusedPasswordTellsNoListenerOfASuccess() throws Exception {
        // Counts successes; onFail does nothing, since only a success would break the test.
        final int[] successes = {0};
        LoginCallback listener = new LoginCallback() {
            @Override
            public void onSucc() {
                successes[0]++;
            }

            @Override
            public void onFail() {
            }
        };
        LoginFacade.addLoginCallback(listener);
        final LoginActivity login = submitPhone(PHONE);
        waitUntil(() -> LoginTestSupport.visible(login.findViewById(R.id.login_phone_password_layout)));
        ((EditText) login.findViewById(R.id.login_phone_password)).setText("wrong-pass");
        login.findViewById(R.id.submit).performClick();
        waitUntil(() -> LoginTestSupport.visible(login.findViewById(R.id.login_err_pop)));
        // Removed before asserting so the listener does not stay registered if the test fails.
        LoginFacade.removeLoginListener(listener);
        assertEquals(0, successes[0]);
    }
}
