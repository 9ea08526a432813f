package com.melnodex.passenger.testing;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The host's default handler for uncaught exceptions. On a device the runtime always installs one before the
 * app starts, and the app's crash handlers (omega CrashHandler2, alpha CrashHandler) pass crashes on to it;
 * with none they end the process, which under surefire ends the whole test run. This one reports the crash.
 * Registered as a surefire listener in app/pom.xml.
 */
public class HostUncaughtHandler extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            System.err.println("Uncaught exception in thread " + thread.getName() + ":");
            error.printStackTrace();
        });
    }
}
