/*
 * Drives the login and sign-up screens under Robolectric against the rule's stub server. One test
 * types a wrong password and then the right one for an account seeded on the server, and checks
 * what PassengerPrefs holds after each attempt. The other follows the sign-up button to the
 * register screen, registers with the code the server recorded for the number, and then logs in on
 * the login screen that register started. Each click is followed by env.await on the state that
 * the asynchronous reply changes, so assertions read that state only after the request has
 * finished.
 */
package com.melnodex.module.login;

import android.widget.EditText;

import com.melnodex.OldV1Env;
import com.melnodex.global.MelnodexApp;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.OldV1Routes;

import static com.melnodex.OldV1Env.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Logging in keeps the session the server hands out; a wrong password keeps none. Sign-up is reached from the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class LoginActivityTest {
    /**
     * The rule gives each test its own server as env.server. env.await polls a condition and
     * returns whether it became true in time.
     */
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void loginKeepsSessionOnlyWithTheRightPassword() throws Exception {
        // The account is created on the server before the screen opens, and its uid is kept so the
        // successful login can be matched against it.
        String uid = OldV1Routes.account(env.server, "13800000041", "secret", "0");
        // setup() takes the activity through create, start and resume, so the input fields exist
        // before text is typed into them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_et)).setText("13800000041");
        ((EditText) login.findViewById(R.id.pwd_et)).setText("wrong");
        // The wrong password is answered with the retry toast, and waiting for that toast proves
        // the reply has arrived before the token is checked to be null.
        click(login, R.id.login_btn);
        assertTrue(env.await(() -> login.getString(R.string.hint_fail_retry).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(null, PassengerPrefs.getToken());

        ((EditText) login.findViewById(R.id.pwd_et)).setText("secret");
        // The same activity is reused and the mobile field still holds the number, so only the
        // password is changed before the second click.
        click(login, R.id.login_btn);
        // A successful login finishes the activity, and only then are the stored user id and token
        // read.
        assertTrue(env.await(login::isFinishing));
        assertEquals(uid, PassengerPrefs.getUserId());
        assertTrue(PassengerPrefs.getToken() != null);
    }

    @Test
    public void registerFromLoginThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The started intent is captured rather than followed, and is then used to build
        // RegisterActivity by hand.
        click(login, R.id.rightBtn);
        android.content.Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        ((EditText) register.findViewById(R.id.mobile_et)).setText("13800000042");
        // Asking for a code makes the server record one for this number, and the test types that
        // recorded code, so no code is fixed in the test.
        click(register, R.id.getVerificationCode_btn);
        assertTrue(env.await(() -> OldV1Routes.smsCode(env.server, "13800000042") != null));
        ((EditText) register.findViewById(R.id.verificationCode_et)).setText(OldV1Routes.smsCode(env.server, "13800000042"));
        ((EditText) register.findViewById(R.id.pwd_et)).setText("secret2");
        click(register, R.id.register_btn);
        assertTrue(env.await(register::isFinishing));
        // Registering finishes the register screen and starts the login screen, and that intent
        // builds the second login so any extras it carries reach it.
        next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) again.findViewById(R.id.mobile_et)).setText("13800000042");
        ((EditText) again.findViewById(R.id.pwd_et)).setText("secret2");
        click(again, R.id.login_btn);
        assertTrue(env.await(again::isFinishing));
        assertTrue(PassengerPrefs.getToken() != null);
    }
}
