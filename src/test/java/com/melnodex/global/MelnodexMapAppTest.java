/*
 * Registers an OrderEventListener and at once unregisters it, then injects a GPS fix and asks the
 * location client for a location. AppState's bdLocation must stay null, which shows that no
 * listener acted on the fix.
 */
package com.melnodex.global;

import android.os.Looper;

import com.melnodex.OldV1Env;
import com.melnodex.base.OrderEventListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The application's location listener: one that was unregistered gets no more fixes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class MelnodexMapAppTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void unregisteredListenerGetsNoMoreFixes() {
        MelnodexApp app = (MelnodexApp) env.app;
        app.updateLocationClient();
        OrderEventListener listener = new OrderEventListener();
        app.registerListener(listener);
        app.unregisterListener(listener);
        env.fix(31.2304, 121.4737, "上海市", "上海市人民广场");
        // The field is cleared after the fix is injected, so only a value delivered by the request
        // below could make it non-null.
        AppState.getInstance().bdLocation = null;
        app.mLocClient.requestLocation();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppState.getInstance().bdLocation);
    }
}
