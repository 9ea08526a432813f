package com.didi.sdk.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.passenger.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Shared steps of the pay tests: the backend stand-in started before each test and stopped after it,
 * its stand-in steps, waiting for its replies, finding shown text.
 */
public abstract class PayTesting {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A stand-in step (a GET of a pay/stub/ path), as the launcher's call makes it. */
    protected void step(String path) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(backend.url() + path).openStream()) {
            in.readAllBytes();
        }
    }

    /** Runs the main looper until the condition holds (the stand-in answers on its own threads). */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Like waitUntil, but the main looper's clock moves on 100 ms a round (timers, animations). */
    public static boolean waitAdvancing(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The first visible TextView under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
