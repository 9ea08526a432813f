/*
 * Drives the SMS-code login screen from start to finish against the `server` field that
 * LoginTestSupport provides. Each test starts the login through LoginFacade and takes the
 * LoginActivity it launches with startNext. It then types a phone number, clicks submit, and uses
 * waitUntil to wait for the next step's views. The first test checks that a typed code logs the
 * user in and reaches all three listeners: the LoginCallback, the success broadcast and the finish
 * listener. The rest cover the captcha step, a failed code request, a refused number and an
 * unreachable server. A test that stops the server assigns a new one from StubServer.start(0)
 * before it ends.
 */
package com.didi.one.login;

import static com.didi.one.login.LoginTestSupport.startNext;
import static com.didi.one.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import com.didi.one.login.broadcast.LoginReceiver;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginCallback;
import com.didi.one.login.view.CodeInputView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import server.LoginRoutes;
import server.StubServer;

public class SmsCodeLoginTest extends LoginTestSupport {

    /**
     * LoginRoutes looks up issued codes and captchas by this value. The number typed on screen and
     * the one used for lookups must therefore stay the same.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void phoneThenSmsCodeLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One-element arrays let the anonymous listeners and lambdas write results that the test
        // body reads back, since captured locals must be effectively final.
        final int[] loginCallbacks = {0};
        // The callback is registered before the login starts, so the success cannot be missed. The
        // count checked at the end must be exactly one, not just at least one.
        LoginFacade.addLoginCallback(new LoginCallback() {
            @Override
            public void onSucc() {
                loginCallbacks[0]++;
            }

            @Override
            public void onFail() {
            }
        });
        final Bundle[] broadcast = {null};
        LoginReceiver.registerLoginSuccessReceiver(app, new LoginReceiver() {
            @Override
            public void onNotify(Bundle bundle) {
                broadcast[0] = bundle;
            }
        });
        final Activity[] finished = {null};
        // The finish listener records which activity the facade reports as finished. The check at
        // the end compares it by identity with the LoginActivity under test.
        LoginFacade.setLoginFinishListener(activity -> finished[0] = activity);

        LoginFacade.startLoginWithCallback(app, app.getPackageName(), LoginTestSupport.place());
        final LoginActivity login = startNext(LoginActivity.class);

        TextView phone = login.findViewById(R.id.login_phone_number);
        phone.setText(PHONE);
        TextView submit = login.findViewById(R.id.submit);
        // An 11-digit number enables submit as soon as it is set. The wrongOrEmptyPhoneIsRefused
        // test shows that empty or 4-digit input keeps it disabled.
        assertTrue(submit.isEnabled());
        submit.performClick();

        // gatekeeper says "code", the code is sent and the code step opens
        waitUntil(() -> login.findViewById(R.id.code_input) != null);
        assertNotNull(server.lastCall("login/v2/gatekeeper"));
        assertNotNull(server.lastCall("login/v2/smsMt"));
        // The code is read back from the server's record for this phone, so the test types exactly
        // what was issued.
        String code = LoginRoutes.issuedCode(server, PHONE);
        assertNotNull(code);

        CodeInputView codeInput = login.findViewById(R.id.code_input);
        // Setting the whole code is the only input this step gets, and no submit click follows.
        // The screen has to send the code on its own once it is complete.
        codeInput.setCode(code);

        // The broadcast is what the test waits on. All the checks after it assume the login has
        // fully completed by the time it arrives.
        waitUntil(() -> broadcast[0] != null);
        assertTrue(LoginFacade.isLoggedIn());
        // The facade's token must be one the server stored in its "tokens" set. This ties the
        // client session to a token the server actually issued.
        assertTrue(((Set<?>) server.store.get("tokens")).contains(LoginFacade.getToken()));
        assertEquals(PHONE, LoginFacade.getPhone());
        assertNotNull(LoginFacade.getUid());
        assertNotNull(LoginFacade.getUserInfo());
        assertEquals(PHONE, LoginFacade.getUserInfo().getPhone());
        assertEquals(PHONE, broadcast[0].getString("phone"));
        // The broadcast uses the key "Token" with a capital T, while "phone" is lower case. Both
        // values must match what the facade returns.
        assertEquals(LoginFacade.getToken(), broadcast[0].getString("Token"));
        assertEquals(1, loginCallbacks[0]);
        assertSame(login, finished[0]);
        assertTrue(login.isFinishing());
    }

    @Test
    public void serverAsksForCaptchaBeforeSendingTheCode() throws Exception {
        // two codes were already sent to this phone: the next request needs a captcha
        server.store.put("login.requests." + PHONE, 2);
        Application app = RuntimeEnvironment.getApplication();
        LoginFacade.startLogin(app, app.getPackageName(), LoginTestSupport.place());
        final LoginActivity login = startNext(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_phone_number)).setText(PHONE);
        login.findViewById(R.id.submit).performClick();

        // The test waits for both the server's captcha record and the captcha input view, since
        // either one may appear first.
        waitUntil(() -> LoginRoutes.issuedCaptcha(server, PHONE) != null && login.findViewById(R.id.captcha_input) != null);
        assertNotNull(login.findViewById(R.id.captcha_image));
        // No SMS code may exist yet, because the captcha has to be accepted before one is sent.
        assertNull(LoginRoutes.issuedCode(server, PHONE));
        ((CodeInputView) login.findViewById(R.id.captcha_input)).setCode(LoginRoutes.issuedCaptcha(server, PHONE));

        // the accepted captcha sends the code and goes back to the code step
        waitUntil(() -> login.findViewById(R.id.code_input) != null);
        // A code is issued only after the captcha is accepted. This read therefore sees the code
        // sent after the captcha step.
        String code = LoginRoutes.issuedCode(server, PHONE);
        assertNotNull(code);
        ((CodeInputView) login.findViewById(R.id.code_input)).setCode(code);
        waitUntil(LoginFacade::isLoggedIn);
        assertTrue(LoginFacade.isLoggedIn());
    }

    @Test
    public void failedCodeRequestReachesTheCodeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginFacade.startLogin(app, app.getPackageName(), LoginTestSupport.place());
        final LoginActivity login = startNext(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_phone_number)).setText(PHONE);
        login.findViewById(R.id.submit).performClick();
        waitUntil(() -> login.findViewById(R.id.code_input) != null);

        // the server goes away: the screen hears of the failure and clears the boxes for a retry
        server.stop();
        // The server is already stopped, so the code entered next goes to a server that cannot
        // answer.
        final CodeInputView codeInput = login.findViewById(R.id.code_input);
        // "1234" is just four digits to complete the input. The failure comes from the stopped
        // server, not from the value.
        codeInput.setCode("1234");
        // Clearing the boxes is the screen's reaction to the failure. Waiting for it here means
        // the toast check below runs after the failure has been handled.
        waitUntil(() -> codeInput.getCode().isEmpty());
        assertEquals("", codeInput.getCode());
        assertEquals(login.getString(R.string.one_login_str_net_work_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginFacade.isLoggedIn());
        // This replaces the stopped server in the shared field so that later tests have one to
        // talk to.
        server = StubServer.start(0);
    }

    @Test
    public void wrongOrEmptyPhoneIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This passes null where the other tests pass place(). This test never gets past the phone
        // check, which runs before any request is made.
        LoginFacade.startLogin(app, app.getPackageName(), null);
        LoginActivity login = startNext(LoginActivity.class);
        TextView phone = login.findViewById(R.id.login_phone_number);
        TextView submit = login.findViewById(R.id.submit);
        TextView error = login.findViewById(R.id.login_err_pop);

        phone.setText("");
        assertFalse(submit.isEnabled());

        // "2345" has too few digits. The submit button stays disabled and login_err_pop shows the
        // digit-count error text.
        phone.setText("2345");
        assertFalse(submit.isEnabled());
        assertTrue(LoginTestSupport.visible(error));
        assertEquals(login.getString(R.string.one_login_str_phone_number_count_error), error.getText().toString());
        // Zero calls shows that both inputs were refused on the client without any request
        // reaching the server.
        assertEquals(0, server.calls().size());
    }

    /** The server unreachable at the first step: the next button comes back for another try. */
    @Test
    public void unreachableServerGivesTheNextButtonBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginFacade.startLogin(app, app.getPackageName(), LoginTestSupport.place());
        final LoginActivity login = startNext(LoginActivity.class);
        // The server is stopped after the screen is up but before submit, so the very first
        // request of the flow fails.
        server.stop();
        ((TextView) login.findViewById(R.id.login_phone_number)).setText(PHONE);
        login.findViewById(R.id.submit).performClick();
        // Any toast is taken as the sign that the failure has come back to the screen.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The submit button's label is back to the "next" string, meaning it has returned to its
        // first state for a retry.
        assertEquals(login.getString(R.string.one_login_str_next), ((TextView) login.findViewById(R.id.submit)).getText().toString());
        server = StubServer.start(0);
    }
}
