/*
 * Tests the login model's SMS-code request under the DHF application, with a DhfEnv rule that
 * supplies the server. Each test initialises AppContext and sends the model singleton a
 * LOGIN_CMD_GET_CAPT message carrying a phone. It then waits for the observers or for the server's
 * recorded call. tearDown cancels the singleton's timer so it does not keep running into the next
 * test.
 */
package com.melnodex.passenger.model.account;

import android.os.Bundle;
import android.os.Message;

import com.melnodex.passenger.DhfEnv;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.core.AppContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.DhfRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class LoginModelTest {
    @Rule
    public final DhfEnv env = new DhfEnv();

    @After
    public void tearDown() {
        // The timer may never have been created, hence the null check before cancel.
        if (LoginModel.getInstance().timer != null) {
            LoginModel.getInstance().timer.cancel();
        }
    }

    /** Asking the SMS code sends the phone to /customer/captcha and tells the observers it was sent. */
    @Test
    public void captchaRequestReachesServerAndObserversHear() throws Exception {
        AppContext.getInstance();
        List<Bundle> heard = new ArrayList<>();
        LoginModel model = LoginModel.getInstance();
        // Observers receive a Bundle; the first must carry the command type and the sent-code
        // message.
        model.addObserver((o, arg) -> heard.add((Bundle) arg));
        Bundle b = new Bundle();
        b.putString("phone", "13900000007");
        model.sendMessage(Message.obtain(null, LoginModel.LOGIN_CMD_GET_CAPT, b));
        // Returns once any observer call arrives, and the server-side check follows.
        DhfEnv.await(() -> !heard.isEmpty());
        assertNotNull(DhfRoutes.captchaSentTo(env.server, "13900000007"));
        // Using >= 1 lets later notifications arrive too; only the first is checked.
        assertTrue(heard.size() >= 1);
        assertEquals(LoginModel.LOGIN_CMD_GET_CAPT, heard.get(0).getInt("key_command_type"));
        assertEquals("验证码已发送，注意查收", heard.get(0).getString(LoginModel.KEY_RESULT_DESC));
    }

    /** The code request names its type (1, a sign-in code) to the server. */
    @Test
    public void captchaRequestNamesItsType() throws Exception {
        AppContext.getInstance();
        Bundle b = new Bundle();
        b.putString("phone", "13900000008");
        LoginModel.getInstance().sendMessage(Message.obtain(null, LoginModel.LOGIN_CMD_GET_CAPT, b));
        DhfEnv.await(() -> env.server.lastCall("/customer/captcha") != null);
        // The type is read from the most recent captcha call, which after the await is this test's
        // own request.
        assertEquals("1", env.server.lastCall("/customer/captcha").param("type"));
    }
}
