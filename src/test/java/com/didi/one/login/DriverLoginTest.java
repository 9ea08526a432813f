/*
 * Robolectric tests of the driver login page against the local server. The first test sets a
 * password on the server, logs in by password, answers the SMS code the server asks for, and
 * checks the finish listener, the session and the lat sent with the password request. The others
 * open the page with no login parameter, and call the page's private submitPasswordLogin by
 * reflection to check that the login button turns off while the request runs.
 */
package com.didi.one.login;

import static com.didi.one.login.LoginTestSupport.startNext;
import static com.didi.one.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.didi.one.login.base.PasswordLoginBaseFragment;
import com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.sduui.R;
import com.didi.one.login.view.CodeInputView;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import server.LoginRoutes;

/**
 * Extends LoginTestSupport, so each test has its own server in server.
 */
public class DriverLoginTest extends LoginTestSupport {

    private static final String PHONE = "13500135000";

    @Test
    public void passwordOnANewDeviceThenTheSmsCodeLogsTheDriverIn() throws Exception {
        // The server keeps each account's password under login.password.<phone>.
        server.store.put("login.password." + PHONE, "driver88");
        // A one-element array lets the lambda record which activity reported the finished login.
        final Activity[] finished = {null};
        LoginFacade.setLoginFinishListener(activity -> finished[0] = activity);
        // The lat set here is checked at the end as it appears in the request the server got.
        DriverLoginParam param = new DriverLoginParam();
        param.setLat(39.9);
        param.setLng(116.3);
        LoginFacade.go2DriverLoginActivity(RuntimeEnvironment.getApplication(), param);
        final FullPage4DriverLoginActivity login = startNext(FullPage4DriverLoginActivity.class);

        ((TextView) login.findViewById(R.id.actv_account)).setText(PHONE);
        ((TextView) login.findViewById(R.id.et_password)).setText("driver88");
        login.findViewById(R.id.tv_login).performClick();

        // right password from a device the account has not used: the server wants the phone's code
        waitUntil(() -> login.findViewById(R.id.code_input) != null && LoginRoutes.issuedCode(server, PHONE) != null);
        ((CodeInputView) login.findViewById(R.id.code_input)).setCode(LoginRoutes.issuedCode(server, PHONE));

        waitUntil(() -> finished[0] != null);
        assertSame(login, finished[0]);
        assertTrue(login.isFinishing());
        assertTrue(LoginFacade.isLoggedIn());
        assertEquals(PHONE, LoginFacade.getPhone());
        // The q parameter of the last driverPassword call is JSON; its lat field must read "39.9",
        // the value set on param.
        assertEquals("39.9", JsonParser.parseString(server.lastCall("login/v2/driverPassword").param("q"))
                .getAsJsonObject().get("lat").getAsString());
    }

    /** A caller with no login parameter (the intent then carries no extras) gets the login page. */
    @Test
    public void loginPageOpensWithoutAParameter() {
        // A null parameter: the page must still open with its account field shown.
        LoginFacade.go2DriverLoginActivity(RuntimeEnvironment.getApplication(), null);
        FullPage4DriverLoginActivity login = startNext(FullPage4DriverLoginActivity.class);
        assertTrue(LoginTestSupport.visible(login.findViewById(R.id.actv_account)));
    }

    /** A password login by submitPasswordLogin shows the page busy (login button off) while it runs. */
    @Test
    public void submitPasswordLoginStartsTheLoadingState() throws Exception {
        server.store.put("login.password." + PHONE, "driver88");
        LoginFacade.go2DriverLoginActivity(RuntimeEnvironment.getApplication(), null);
        FullPage4DriverLoginActivity login = startNext(FullPage4DriverLoginActivity.class);
        ((TextView) login.findViewById(R.id.actv_account)).setText(PHONE);
        ((TextView) login.findViewById(R.id.et_password)).setText("driver88");
        // The fragment in fl_fragment must be a PasswordLoginBaseFragment, or invoke throws
        // IllegalArgumentException.
        Fragment page = login.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
        // submitPasswordLogin is not public, so it is reached by reflection and made accessible.
        Method submit = PasswordLoginBaseFragment.class.getDeclaredMethod("submitPasswordLogin");
        submit.setAccessible(true);
        submit.invoke(page);

        // Checked right after the call, before any reply has come back.
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        // Waits for the request so it is done before the server is stopped after the test.
        waitUntil(() -> server.lastCall("login/v2/password") != null);
    }
}
