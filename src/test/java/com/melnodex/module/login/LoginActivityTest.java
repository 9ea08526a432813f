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
import static org.junit.Assert.assertTrue;

/** Logging in keeps the session the server hands out; a wrong password keeps none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class LoginActivityTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void loginKeepsSessionOnlyWithTheRightPassword() throws Exception {
        String uid = OldV1Routes.account(env.server, "13800000041", "secret", "0");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_et)).setText("13800000041");
        ((EditText) login.findViewById(R.id.pwd_et)).setText("wrong");
        click(login, R.id.login_btn);
        assertTrue(env.await(() -> login.getString(R.string.hint_fail_retry).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(null, PassengerPrefs.getToken());

        ((EditText) login.findViewById(R.id.pwd_et)).setText("secret");
        click(login, R.id.login_btn);
        assertTrue(env.await(login::isFinishing));
        assertEquals(uid, PassengerPrefs.getUserId());
        assertTrue(PassengerPrefs.getToken() != null);
    }
}
