/*
 * Checks what launching the Swarm framework with the app's Activator and FRAMEWORK_CONFIG yields:
 * an ACTIVE framework, a STARTED event at the listener passed to launch, and services registered
 * in ServiceLocator. A framework left running by an earlier launch of the shared SwarmLauncher is
 * stopped first, so this launch starts a new one.
 */
package com.didichuxing.swarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.sdk.app.Activator;
import com.didichuxing.apollo.sdk.swarm.FeatureService;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.didichuxing.swarm.launcher.service.ServiceLocator;
import com.didichuxing.swarm.toolkit.ToggleService;
import com.didichuxing.swarm.toolkit.UserInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.launch.Framework;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwarmLauncherTest {

    /** What App.onCreate does: the framework starts, the app's services are there, and its events reach the listener. */
    @Test
    public void launchStartsFrameworkWithServicesAndTellsListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework running = SwarmLauncher.getInstance().getFramework();
        // Stopped with up to 10000 ms to finish, so the launch below starts a new framework whose
        // events reach this test's list.
        if (running != null) {
            running.stop();
            running.waitForStop(10000);
        }
        // Copy-on-write because events may be added from the framework's thread while the test
        // reads the list.
        List<FrameworkEvent> events = new CopyOnWriteArrayList<>();

        Framework framework = SwarmLauncher.getInstance().launch(app, new Activator(app), Activator.FRAMEWORK_CONFIG, events::add);

        assertNotNull(framework);
        assertEquals(Bundle.ACTIVE, framework.getState());
        // The framework is ACTIVE on return, but STARTED can arrive later, so this polls up to 100
        // times, 50 ms apart.
        for (int i = 0; i < 100 && !hasType(events, FrameworkEvent.STARTED); i++) {
            Thread.sleep(50);
        }
        assertTrue(hasType(events, FrameworkEvent.STARTED));
        // The Application service must be the same instance that was passed to launch.
        assertSame(app, ServiceLocator.getService(Application.class));
        assertNotNull(ServiceLocator.getService(FeatureService.class));
        assertNotNull(ServiceLocator.getService(ToggleService.class));
        assertNotNull(ServiceLocator.getService(UserInfoService.class));
        assertTrue(com.didichuxing.omega.sdk.h5test.Activator.getInstance().getBundle() != null);
    }

    /**
     * Returns true if any recorded event has the given type; an empty list gives false.
     */
    private static boolean hasType(List<FrameworkEvent> events, int type) {
        for (FrameworkEvent e : events) {
            if (e.getType() == type) {
                return true;
            }
        }
        return false;
    }
}
