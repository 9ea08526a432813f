/*
 * Runs the program from its start: the App the manifest names, then SplashActivity under three
 * conditions. On a first run, the button leads to login. On a later run, the logo shows and home
 * follows after a delay. A new user signs in, passes LoadingActivity and reaches home. One stub
 * server serves the whole class. tearDown puts the preferences and tokens back to a first,
 * logged-out run, since the app's singletons outlive each test.
 */
package com.melnodex.passenger.bussiness.splash;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.didi.one.login.LoginActivity;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.view.CodeInputView;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.HomeRoutes;
import server.LoginRoutes;
import server.StubServer;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: App from the manifest, the launcher SplashActivity, and the screen it starts next. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class SplashActivityTest {

    /**
     * Started once before the app and stopped after the class, so every test shares its recorded
     * calls.
     */
    private static StubServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.startBeforeApp();
    }

    @After
    public void tearDown() {
        // the app's singletons outlive a test: start each from a first run, logged out
        PreferenceHelper.getInstance().putBoolean("SHOW_NEW_USER_LOGIN_KEY", true);
        LoginStore.getInstance().clearTokens();
        // Removes any default exception handler the app installed during the test, so it cannot
        // catch later tests' failures.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @AfterClass
    public static void stopServer() {
        Backend.stopAfterApp(server);
    }

    /**
     * Pops the next started intent from the application's shadow, so each call consumes one start;
     * null means nothing more was started, which the later checks rely on.
     */
    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunGoesFromTheSplashToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets the work posted during setup run before the button is clicked.
        ShadowLooper.idleMainLooper();

        // With SHOW_NEW_USER_LOGIN_KEY true, as tearDown leaves it, the go-now button leads to
        // LoginActivity.
        splash.findViewById(R.id.go_now_tv).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void laterRunShowsTheLogoThenHome() {
        // A false flag means a returning user: the logo shows instead of the video, and home
        // follows on a timer.
        PreferenceHelper.getInstance().putBoolean("SHOW_NEW_USER_LOGIN_KEY", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_icon_img).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_video_view).getVisibility());

        // Nothing has started after 1900 ms, and MainActivity has after 100 ms more, so the timer
        // fires between 1900 and 2000 ms.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }

    /** A new user signs in from the splash, passes LoadingActivity's check and reaches home. */
    @Test
    public void newUserSignsInThenLoadingThenHome() throws Exception {
        // Points the login SDK at the stub server, so the code request and its check go there.
        LoginFacade.setTestHost(server.url());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.go_now_tv).performClick();
        ShadowLooper.idleMainLooper();
        Intent loginIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The login intent is taken from the splash's start and built here by hand, since
        // Robolectric does not launch started activities itself.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertTrue(splash.isFinishing());

        String phone = "13700001234";
        ((TextView) login.findViewById(com.didi.one.login.sduui.R.id.login_phone_number)).setText(phone);
        login.findViewById(com.didi.one.login.sduui.R.id.submit).performClick();
        // The code field appears only after the stub has answered the number, and the code typed
        // is the one the stub issued for this phone.
        assertTrue(await(() -> login.findViewById(com.didi.one.login.sduui.R.id.code_input) != null));
        ((CodeInputView) login.findViewById(com.didi.one.login.sduui.R.id.code_input))
                .setCode(LoginRoutes.issuedCode(server, phone));
        assertTrue(await(login::isFinishing));

        assertEquals(LoadingActivity.class.getName(), nextStarted());
        // Marks this token verified on the stub, so LoadingActivity goes straight home instead of
        // showing the verify dialog.
        HomeRoutes.setVerified(server, LoginFacade.getToken(), true);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(await(loading::isFinishing));
        assertNotNull(server.lastCall("ycarpassenger/pIdentityUser"));
        assertEquals(MainActivity.class.getName(), nextStarted());
    }
}
