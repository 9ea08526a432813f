/*
 * Runs the version download service against the local server by calling onHandleIntent on the test
 * thread. In the first case the served bytes are fetched from scratch. In the second the download
 * is resumed from an offset while the server has the whole file. In both cases the cache file must
 * end up equal, byte for byte, to what was served, and the last broadcast must be the completion
 * action.
 */
package com.melnodex.global;

import android.content.Intent;
import android.os.Environment;

import com.melnodex.OldV1Env;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import server.OldV1Routes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The background download of a new version: the file the server serves is written and the download reported complete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class DownloadIntentServiceTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void servedFileIsWrittenAndReportedComplete() throws Exception {
        // External storage is reported as mounted so the service has a place to write its cache
        // file.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = "new app version".getBytes("UTF-8");
        OldV1Routes.offerUpdate(env.server, apk, "bug fixes", "102");
        Intent intent = new Intent(env.app, DownloadIntentService.class).putExtra("update_url", env.server.url() + "oldv1/app.apk");
        // The file is read right after this call, so the test relies on onHandleIntent finishing
        // the download before it returns.
        Robolectric.buildIntentService(DownloadIntentService.class, intent).create().get().onHandleIntent(intent);
        File file = new File(Environment.getExternalStorageDirectory() + "/ExampleApp/Cache/TmpFile", "ExampleApp_passenger.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        java.util.List<Intent> sent = shadowOf(env.app).getBroadcastIntents();
        // Only the newest broadcast is checked; any sent earlier during the download are ignored.
        assertEquals("action.download_complete", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void resumedDownloadAnsweredWithTheWholeFileIsWrittenFromTheStart() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = "new app version".getBytes("UTF-8");
        OldV1Routes.offerUpdate(env.server, apk, "bug fixes", "102");
        File file = new File(Environment.getExternalStorageDirectory() + "/ExampleApp/Cache/TmpFile", "ExampleApp_passenger.apk");
        file.getParentFile().mkdirs();
        // Here the first 5 of the 15 bytes are already on disk, matching the startOffSet of 5
        // passed below. If the whole file were returned and appended at that offset, the file
        // would hold 5 + 15 = 20 bytes and the equality check would fail.
        Files.write(file.toPath(), java.util.Arrays.copyOf(apk, 5));
        Intent intent = new Intent(env.app, DownloadIntentService.class).putExtra("update_url", env.server.url() + "oldv1/app.apk")
                .putExtra("startOffSet", 5L).putExtra("fileSize", (long) apk.length);
        Robolectric.buildIntentService(DownloadIntentService.class, intent).create().get().onHandleIntent(intent);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        java.util.List<Intent> sent = shadowOf(env.app).getBroadcastIntents();
        assertEquals("action.download_complete", sent.get(sent.size() - 1).getAction());
    }
}
