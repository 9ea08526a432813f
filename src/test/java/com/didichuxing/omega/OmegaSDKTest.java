/*
 * Tests OmegaSDK's event and crash recording against a stub collector. setUp points
 * OmegaConfig.UPLOAD_URL at a fresh server, puts a recorder where an uncaught exception would be
 * passed on, supplies uid, city, channel and version, and calls init. sendNow flushes and sends on
 * the test thread, and findEvent and findCrash search the JSON records the server kept. The tests
 * check an event's fields, that a record survives a collector that is down, and that a crash is
 * recorded, passed on once and later sent as OMGCrash.
 */
package com.didichuxing.omega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.didichuxing.omega.sdk.analysis.AnalysisFlusher;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.sender.RecordSender;
import com.didichuxing.omega.sdk.crash.CrashHandler2;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.SdkStartRoutes;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OmegaSDKTest {
    private StubServer server;
    /**
     * Receives every exception handed on after CrashHandler2. It is written from the crashing
     * thread and read from the test thread, hence the copy-on-write list.
     */
    private final List<Throwable> passedOn = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        OmegaConfig.UPLOAD_URL = server.url() + "api/stat/android";
        // On a device the platform's handler ends the process after CrashHandler2; here a recorder stands there.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // When CrashHandler2 is already the default handler, its private defaultHandler field is
        // pointed at the recorder; otherwise the recorder becomes the default handler before init
        // runs.
        if (current instanceof CrashHandler2) {
            Field previous = CrashHandler2.class.getDeclaredField("defaultHandler");
            previous.setAccessible(true);
            previous.set(current, (Thread.UncaughtExceptionHandler) (t, e) -> passedOn.add(e));
        } else {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        }
        // as App.initOmega
        OmegaSDK.setGetUid(() -> "4711");
        OmegaSDK.setGetCityId(() -> 33);
        OmegaSDK.setChannel("ch7");
        OmegaSDK.setAppVersion("5.2.0");
        OmegaSDK.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void trackedEventIsRecordedWithUserAndCityAndSent() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("from", "home");
        // The map's entries are expected back under the event's attrs object.
        OmegaSDK.trackEvent("tone_p_x_login_next_ck", "", params);

        // Flushing and sending here keeps the test from waiting on the SDK's own threads.
        sendNow();

        JSONObject event = findEvent("tone_p_x_login_next_ck");
        assertNotNull("event reached the collector", event);
        assertEquals("4711", event.getString("uid"));
        assertEquals(33, event.getInt("city"));
        assertEquals("ch7", event.getString("ch"));
        assertEquals("home", event.getJSONObject("attrs").getString("from"));
    }

    @Test
    public void recordIsKeptWhileCollectorIsDownAndSentLater() throws Exception {
        // Starting and then stopping a server gives a URL where nothing listens, so the send below
        // fails.
        StubServer down = StubServer.start(0);
        down.stop();
        OmegaConfig.UPLOAD_URL = down.url() + "api/stat/android";
        OmegaSDK.trackEvent("tone_p_x_code_resend_ck");
        // 0 means the collector took nothing; the record must stay stored for the next send.
        assertEquals(0, sendNow());

        OmegaConfig.UPLOAD_URL = server.url() + "api/stat/android";
        // Pointing back at the live server and sending again is what must deliver the earlier
        // event.
        sendNow();

        assertNotNull(findEvent("tone_p_x_code_resend_ck"));
    }

    @Test
    public void uncaughtExceptionIsKeptAsCrashRecordAndPassedOn() throws Exception {
        IllegalStateException boom = new IllegalStateException("boom");
        // The throw happens on a separate thread, so it goes to the default handler instead of
        // failing the test.
        Thread t = new Thread(() -> {
            throw boom;
        });
        t.start();
        t.join();

        JSONObject crash = null;
        // Polls up to 100 times, 50 ms apart, stopping as soon as findCrash returns a record.
        for (int i = 0; i < 100 && (crash = findCrash()) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull("crash record reached the collector", crash);
        assertEquals("boom", crash.getString("crash_msg"));
        // Exactly one exception was handed on, and it is the very object thrown, not a wrapper.
        assertEquals(1, passedOn.size());
        assertSame(boom, passedOn.get(0));
        sendNow();
        assertNotNull(findEvent("OMGCrash"));
    }

    /** What the SDK's flush and send thread do, on this thread: returns how many records the collector took. */
    private static int sendNow() {
        // Flush runs before sendAll so events still buffered are part of what gets sent.
        AnalysisFlusher.flush();
        return RecordSender.sendAll();
    }

    private JSONObject findCrash() throws Exception {
        // A crash record matches only if its type is crash and its crash_type is the thrown
        // class's name, so unrelated crash records are ignored.
        for (String text : SdkStartRoutes.records(server)) {
            JSONObject record = new JSONObject(text);
            if ("crash".equals(record.getString("type"))
                    && IllegalStateException.class.getName().equals(record.optString("crash_type"))) {
                return record;
            }
        }
        return null;
    }

    private JSONObject findEvent(String id) throws Exception {
        for (String text : SdkStartRoutes.records(server)) {
            JSONArray events = new JSONObject(text).optJSONArray("events");
            // Records without an events array are skipped, and the first event whose e equals id
            // is returned.
            for (int i = 0; events != null && i < events.length(); i++) {
                if (id.equals(events.getJSONObject(i).getString("e"))) {
                    return events.getJSONObject(i);
                }
            }
        }
        return null;
    }
}
