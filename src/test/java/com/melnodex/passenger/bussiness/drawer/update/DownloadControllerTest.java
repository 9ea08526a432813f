/*
 * Downloads the backend's drawer/app.apk through DownloadController into update.apk and records
 * each listener callback in local arrays. The assertions run straight after start() returns, so
 * they rely on every callback having been delivered by then. The last progress report must show
 * downloaded equal to total, the first must show less, and the saved file's length must match the
 * reported total.
 */
package com.melnodex.passenger.bussiness.drawer.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melnodex.passenger.bussiness.drawer.update.download.DownloadController;
import com.melnodex.passenger.bussiness.drawer.update.download.DownloadListener;
import com.melnodex.passenger.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The update's APK download (the path UpdateHelper takes once the user accepts the prompt): the
 * file comes from the backend with progress reports, then completion with the saved path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadControllerTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void downloadsWithProgress() {
        // Each report is kept as {downloaded, total}.
        final List<long[]> progress = new ArrayList<>();
        // done[0] is set by onStart, and done[1] holds the file path passed to onComplete.
        final String[] done = new String[2];
        final String[] error = new String[1];
        DownloadController controller = new DownloadController(RuntimeEnvironment.getApplication(),
                backend.url() + "drawer/app.apk", "Download", "update.apk");
        controller.setListener(new DownloadListener() {
            @Override
            public void onStart(String url) {
                done[0] = "started";
            }

            @Override
            public void onProgress(long downloaded, long total) {
                progress.add(new long[] {downloaded, total});
            }

            @Override
            public void onComplete(String url, String filePath) {
                done[1] = filePath;
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }
        });
        controller.start();

        assertNull(error[0]);
        assertEquals("started", done[0]);
        // At least two reports are needed so that the first and last can be compared.
        assertTrue(progress.size() > 1);
        long[] last = progress.get(progress.size() - 1);
        assertEquals(last[1], last[0]);
        assertTrue(progress.get(0)[0] < last[0]);
        // The saved file's length matches the reported total, so the file on disk is complete.
        assertEquals(last[1], new File(done[1]).length());
    }
}
