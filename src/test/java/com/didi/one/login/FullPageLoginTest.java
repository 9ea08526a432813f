/*
 * Robolectric tests of the full-page phone-then-code login against the local server. The first
 * test opens the page through LoginFacade with a lat/lng bundle, enters a phone, answers the
 * issued SMS code, and checks that the session is logged in and the finish listener got this
 * activity. The second reaches the code step, recreates the activity, and checks that neither the
 * code fragment nor any back stack entry survives.
 */
package com.didi.one.login;

import static com.didi.one.login.LoginTestSupport.startNext;
import static com.didi.one.login.LoginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.didi.one.login.fullpage.FullPageLoginActivity;
import com.didi.one.login.sduui.R;
import com.didi.one.login.view.CodeInputView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.LoginRoutes;

/**
 * Extends LoginTestSupport, so each test has its own server in server.
 */
public class FullPageLoginTest extends LoginTestSupport {

    private static final String PHONE = "13600136000";

    @Test
    public void fullPagePhoneThenCodeLogsInAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Activity[] finished = {null};
        // The listener stores the activity it is given, checked against login below.
        LoginFacade.setLoginFinishListener(activity -> finished[0] = activity);
        LoginFacade.go2FullPageLoginActivity(app, app.getPackageName(), LoginTestSupport.place());
        final FullPageLoginActivity login = startNext(FullPageLoginActivity.class);

        ((TextView) login.findViewById(R.id.actv_phone_number)).setText(PHONE);
        TextView next = login.findViewById(R.id.tv_next);
        // The next button is enabled once a phone number is typed.
        assertTrue(next.isEnabled());
        next.performClick();

        // Waits for both the code view and the server having issued a code to PHONE.
        waitUntil(() -> login.findViewById(R.id.code_input) != null && LoginRoutes.issuedCode(server, PHONE) != null);
        // The code step shows the number the code was sent to.
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.tv_phone)).getText().toString());
        ((CodeInputView) login.findViewById(R.id.code_input)).setCode(LoginRoutes.issuedCode(server, PHONE));

        waitUntil(() -> finished[0] != null);
        assertTrue(LoginFacade.isLoggedIn());
        assertEquals(PHONE, LoginFacade.getPhone());
        assertSame(login, finished[0]);
        assertTrue(login.isFinishing());
        assertNotNull(server.lastCall("login/v2/sms"));
    }

    @Test
    public void aRecreatedPageShowsOnlyTheFreshPhoneStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginFacade.go2FullPageLoginActivity(app, app.getPackageName(), LoginTestSupport.place());
        // Built straight from the next started intent, without the class check startNext makes.
        ActivityController<FullPageLoginActivity> controller = Robolectric.buildActivity(
                FullPageLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final FullPageLoginActivity login = controller.get();
        ((TextView) login.findViewById(R.id.actv_phone_number)).setText(PHONE);
        login.findViewById(R.id.tv_next).performClick();
        waitUntil(() -> login.findViewById(R.id.code_input) != null);

        FragmentManager fragments = controller.recreate().get().getSupportFragmentManager();
        // Idling the main looper lets pending fragment transactions of the recreated activity run
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertNull(fragments.findFragmentByTag("CodeFragment4FP"));
        // The recreated page keeps no back stack entry, so only the phone step is left.
        assertEquals(0, fragments.getBackStackEntryCount());
    }
}
