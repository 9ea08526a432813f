/*
 * Signs a fresh phone number in against a stub server started before the app, then runs
 * LoadingActivity. It checks that the identity request carries the login token and that a verify
 * dialog appears while the screen stays open. Closing the dialog starts MainActivity and finishes
 * the loading screen.
 */
package com.melnodex.passenger.bussiness.splash;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.pay.view.PayAssistDialog;
import com.melnodex.passenger.bussiness.common.SignKeyHelper;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;
import com.melnodex.passenger.testing.Backend;
import com.melnodex.passenger.testing.ShadowMultiDexHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static com.melnodex.passenger.bussiness.order.OrderTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After a first sign-in: the bind decision from the server, the verify dialog when needed, then home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMultiDexHost.class)
public class LoadingActivityTest {

    /**
     * Static because it is started once for the class, before the app, and stopped only after the
     * last test.
     */
    private static StubServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = Backend.startBeforeApp();
    }

    @After
    public void tearDown() {
        // Clears any default handler installed while the test ran, so it cannot catch failures of
        // later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @AfterClass
    public static void stopServer() {
        Backend.stopAfterApp(server);
    }

    @Test
    public void unverifiedUserSeesTheVerifyDialogThenHome() throws Exception {
        // The sign-in must leave SignKeyHelper signed; LoadingActivity's identity check runs only
        // after that.
        logIn(server, "13700005678");
        assertTrue(SignKeyHelper.isSigned());
        final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // The dialog appears only after the pIdentityUser answer, so the wait on its tag also
        // ensures that call was made.
        assertTrue(await(() -> loading.getSupportFragmentManager().findFragmentByTag("LoadingActivity_verify") != null));
        assertEquals(LoginFacade.getToken(), server.lastCall("ycarpassenger/pIdentityUser").param("token"));
        PayAssistDialog dialog = (PayAssistDialog) loading.getSupportFragmentManager()
                .findFragmentByTag("LoadingActivity_verify");
        // getDialog is reached through the DialogFragment cast; the dialog must be showing while
        // the screen stays open.
        assertTrue(((DialogFragment) dialog).getDialog().isShowing());
        assertFalse(loading.isFinishing());
        // the flag "false" is kept: the next sign-in of this user is checked again
        assertTrue(SignKeyHelper.isSigned());

        // The close button alone is enough to move on: it starts MainActivity and finishes the
        // loading screen.
        dialog.getView().findViewById(com.melnodex.passenger.R.id.iv_close).performClick();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }
}
