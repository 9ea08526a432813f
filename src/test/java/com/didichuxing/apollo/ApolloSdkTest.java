/*
 * Checks that toggles served by a stub server reach ApolloSdk and, through a relaunched Swarm
 * framework, switch on the Alpha ANR module and the H5 test toggle. Each test gets a fresh server
 * and a ConfigObserver that counts answers. The test waits for one answer after init and a second
 * after refresh, and relaunches the framework after each so its modules read the toggles then in
 * force. tearDown removes the observer before stopping the server so the observer stops counting.
 */
package com.didichuxing.apollo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.didi.sdk.app.Activator;
import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.observer.ConfigObserver;
import com.didichuxing.omega.sdk.h5test.util.ToggleUtil;
import com.didichuxing.swarm.launcher.SwarmLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.launch.Framework;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import server.SdkStartRoutes;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApolloSdkTest {
    private StubServer server;
    private final AtomicInteger answers = new AtomicInteger();
    /**
     * Counts each answer the SDK delivers; awaitAnswer compares this count with the number of
     * fetches expected so far.
     */
    private final ConfigObserver observer = answers::incrementAndGet;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Set before init so the very first fetch already goes to the stub route.
        ApolloSdk.setServerUrl(server.url() + "api/toggles");
        ApolloSdk.addObserver(observer);
    }

    @After
    public void tearDown() {
        ApolloSdk.removeObserver(observer);
        server.stop();
    }

    /** The ANR toggle of this app, turned on at the toggle server, makes the Alpha plug-in start its ANR module. */
    @Test
    public void toggleTurnedOnAtServerStartsTheModuleThatReadsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApolloSdk.init(app);
        // The first answer comes before either toggle is set, so the checks below expect the
        // module not started and both toggles off.
        awaitAnswer(1);
        launchSwarm(app);
        assertFalse(ApolloSdk.getToggle("omega_anr_YCAR").isEnabled());
        assertFalse(AlphaConfig.IS_INIT);
        assertFalse(ToggleUtil.isH5TestOpen("omega_anr_YCAR"));

        SdkStartRoutes.setToggle(server, "omega_anr_YCAR", true, null, null);
        // This toggle carries a parameter map whose h5test value getH5TestToggle must later return
        // unchanged.
        SdkStartRoutes.setToggle(server, "com.didichuxing.omega.sdk.h5test", true,
                Collections.<String, Object>singletonMap("h5test", "2026-12-31"), null);
        // Without waiting for the second answer and relaunching, the framework would still start
        // with the old toggles.
        ApolloSdk.refresh();
        awaitAnswer(2);
        launchSwarm(app);

        assertTrue(AlphaConfig.IS_INIT);
        assertTrue(ToggleUtil.isH5TestOpen("omega_anr_YCAR"));
        assertEquals("2026-12-31", ToggleUtil.getH5TestToggle());
        // An unknown feature name yields a disabled feature rather than an error.
        assertFalse(ApolloSdk.getFeature("no_such_feature").isEnabled());
        // The toggle request's ns parameter must carry the app's package name.
        assertEquals(app.getPackageName(), server.lastCall("api/toggles").param("ns"));
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each time so answers
     * posted there get delivered. The final assertEquals also fails if more answers arrived than
     * expected.
     */
    private void awaitAnswer(int count) throws InterruptedException {
        for (int i = 0; i < 200 && answers.get() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, answers.get());
    }

    /**
     * A running framework is stopped first, with up to 10000 ms to finish, so launch builds a new
     * one that reads the current toggles.
     */
    private static void launchSwarm(Application app) throws Exception {
        Framework running = SwarmLauncher.getInstance().getFramework();
        if (running != null) {
            running.stop();
            running.waitForStop(10000);
        }
        SwarmLauncher.getInstance().launch(app, new Activator(app), Activator.FRAMEWORK_CONFIG, null);
    }
}
