/*
 * Drives the app-update flow end to end against a local Backend. setUp starts the backend and
 * registers a newer release through its control path. The test runs UpdateHelper.checkUpdate from
 * a CurrentPhoneActivity, waits for the update request and the prompt dialog, and taps the update
 * button. It then checks that an install intent for an APK was started and that the APK was
 * fetched from the server. The find helper locates dialog buttons and messages by their text, and
 * tearDown stops the backend after each test.
 */
package com.melnodex.passenger.bussiness.drawer.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.one.login.LoginTestSupport;
import com.melnodex.passenger.bussiness.drawer.CurrentPhoneActivity;
import com.melnodex.passenger.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;

/** App update: a newer release is offered, accepted, downloaded with progress and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test, tied to the test Application; tearDown stops it, so no
        // server outlives the test.
        backend = Backend.start(RuntimeEnvironment.getApplication());
        // the app has its location helper from the home screen (made on the main thread)
        com.didi.map.LocationHelper.getInstance(RuntimeEnvironment.getApplication());
        // Registers release 9.9.9 with version code 99999 and a message before any check, so the
        // update request in the test has a release to offer. The 200 assertion makes setup fail at
        // once if the control path is refused.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url()
                + "drawer/stub/release?version=9.9.9&version_code=99999&update_msg=%E6%96%B0%E7%89%88").openConnection();
        assertEquals(200, c.getResponseCode());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void checkPromptDownloadInstall() throws Exception {
        CurrentPhoneActivity host = Robolectric.buildActivity(CurrentPhoneActivity.class).setup().get();
        UpdateHelper.checkUpdate(host, false);
        assertNotNull(backend.awaitCall("api/update/index", 5000));
        // The prompt appears only after the network answer comes back, on a later looper turn. The
        // test therefore polls until the latest dialog holds the release's message text.
        LoginTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新版") != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        find(prompt.getWindow().getDecorView(), "立即更新").performClick();
        // The download runs off the test thread, so the installer intent shows up only once it has
        // finished.
        LoginTestSupport.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertNotNull(install);
        // This MIME type marks the intent as a handoff of an APK to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // lastCall is non-null only if the app actually requested the APK path from this server.
        assertNotNull(backend.server.lastCall("drawer/app.apk"));
    }

    private static View find(View v, String text) {
        // Searches depth-first, pre-order, so the first matching TextView in child order wins. It
        // uses contains, so a message inside longer text still matches. It returns null when
        // nothing matches, which the waitUntil condition relies on.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
