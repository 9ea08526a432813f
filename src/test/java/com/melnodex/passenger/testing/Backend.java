package com.melnodex.passenger.testing;

import android.content.Context;

import com.melnodex.passenger.test.DevModeSettings;

import java.io.IOException;

import server.StubServer;

/**
 * Test helper: starts the backend stand-in (stubs/server) on a free port of 127.0.0.1 and points
 * the app at it the way a developer would, through the dev-mode user-defined environment
 * (API host, H5 host and push address). Requests built after {@link #start(Context)} go there.
 * {@link #stop()} stops the server and puts the app back on the release environment.
 */
public final class Backend {

    /** DevModeUtil.DevEnvironment.USER_DEFINE.ordinal(). */
    private static final int USER_DEFINE = 2;
    /** DevModeUtil.DevEnvironment.RELEASE.ordinal(). */
    private static final int RELEASE = 0;

    public final StubServer server;
    private final Context context;

    private Backend(Context context, StubServer server) {
        this.context = context;
        this.server = server;
    }

    public static Backend start(Context context) throws IOException {
        StubServer server = StubServer.start(0);
        pointAt(context, server);
        return new Backend(context, server);
    }

    /**
     * Starts the server before the Application exists (call it from @BeforeClass, with
     * {@code @Config(shadows = ShadowMultiDexHost.class)}): the app is then created already pointing at it,
     * as after a developer saved the dev-mode setting and restarted the app.
     */
    public static StubServer startBeforeApp() throws IOException {
        StubServer server = StubServer.start(0);
        System.setProperty(ShadowMultiDexHost.SERVER_URL, server.url());
        return server;
    }

    /** Stops a server of {@link #startBeforeApp()} (call it from @AfterClass) and forgets its address. */
    public static void stopAfterApp(StubServer server) {
        server.stop();
        System.clearProperty(ShadowMultiDexHost.SERVER_URL);
    }

    static void pointAt(Context context, StubServer server) {
        pointAt(context, server.url(), server.port());
    }

    static void pointAt(Context context, String url, int port) {
        DevModeSettings.saveApiUrl(context, url);
        DevModeSettings.saveH5Url(context, url);
        DevModeSettings.savePushIp(context, "127.0.0.1");
        DevModeSettings.savePushPort(context, String.valueOf(port));
        DevModeSettings.saveMockLocation(context, false);
        DevModeSettings.saveEnvironment(context, USER_DEFINE);
    }

    /** Base URL of the server, e.g. http://127.0.0.1:8123/ */
    public String url() {
        return server.url();
    }

    /** The last call whose path ends with the suffix, waiting up to timeoutMs for it; null if none came. */
    public StubServer.Call awaitCall(String pathSuffix, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        StubServer.Call call;
        while ((call = server.lastCall(pathSuffix)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return call;
    }

    public void stop() {
        server.stop();
        DevModeSettings.clearCustomSettings(context);
        DevModeSettings.saveEnvironment(context, RELEASE);
    }
}
