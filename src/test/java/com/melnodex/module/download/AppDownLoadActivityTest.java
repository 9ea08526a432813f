/*
 * Covers the screen that downloads a new version. In the first test the main container starts it
 * when the server offers an update. In the others it is started directly with a URL that has no
 * scheme. Confirming in its dialog should write the served file to the cache folder and start an
 * ACTION_VIEW intent. Declining should finish it and let the main container show its main page. A
 * failed download should toast a message. A partial file must end up replaced by the whole one.
 */
package com.melnodex.module.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.melnodex.OldV1Env;
import com.melnodex.global.MelnodexApp;
import com.melnodex.module.ui.container.MelnodexMainContainer;
import com.melnodex.passenger.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.OldV1Routes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An update offered at start-up: the download screen fetches the new app and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class AppDownLoadActivityTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void offeredUpdateIsDownloaded() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = "new app version".getBytes("UTF-8");
        OldV1Routes.offerUpdate(env.server, apk, "bug fixes", "102");
        MelnodexMainContainer main = Robolectric.buildActivity(MelnodexMainContainer.class).setup().get();
        Intent[] update = new Intent[1];
        // The assignment inside the lambda keeps the started intent, since getNextStartedActivity
        // removes it from the queue.
        assertTrue(env.await(() -> (update[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(AppDownLoadActivity.class.getName(), update[0].getComponent().getClassName());

        // Building the screen from the main container's own intent carries the offered URL along,
        // and the latest dialog is the confirm prompt whose positive button starts the download.
        AppDownLoadActivity download = Robolectric.buildActivity(AppDownLoadActivity.class, update[0]).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File file = new File(Environment.getExternalStorageDirectory() + "/DHF/Cache/TmpFile", "DHF_passenger.apk");
        // The length is awaited before the contents are read, so a half-written file is never
        // compared.
        assertTrue(env.await(() -> file.length() == apk.length));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(env.await(() -> {
            Intent i = shadowOf(download).getNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        }));
    }

    @Test
    public void declinedUpdateGoesOnToTheMainPage() throws Exception {
        OldV1Routes.offerUpdate(env.server, "new app version".getBytes("UTF-8"), "bug fixes", "102");
        org.robolectric.android.controller.ActivityController<MelnodexMainContainer> shown = Robolectric.buildActivity(MelnodexMainContainer.class).setup();
        Intent[] update = new Intent[1];
        assertTrue(env.await(() -> (update[0] = shadowOf(shown.get()).getNextStartedActivity()) != null));
        // The main container is paused and stopped while the download screen is in front, then
        // restarted and resumed once that screen finishes.
        shown.pause().stop();

        AppDownLoadActivity download = Robolectric.buildActivity(AppDownLoadActivity.class, update[0]).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(env.await(download::isFinishing));
        shown.restart().resume();
        android.widget.RelativeLayout pages = (android.widget.RelativeLayout) shown.get().findViewById(R.id.Page_Container);
        // Page_Main as the first child of the page container is taken as the main page being
        // shown.
        assertTrue(env.await(() -> pages.getChildAt(0) instanceof com.melnodex.module.ui.container.page.Page_Main));
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The URL is passed without its scheme, and no update is offered to the server in this
        // test, so confirming should end in the failure toast.
        Intent intent = new Intent(env.app, AppDownLoadActivity.class)
                .putExtra("update_url", env.server.url().substring("http://".length()) + "oldv1/app.apk").putExtra("update_tag", "102");
        Robolectric.buildActivity(AppDownLoadActivity.class, intent).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(env.await(() -> "下载失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void resumedDownloadAnsweredWithTheWholeFileIsWrittenFromTheStart() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] apk = "new app version".getBytes("UTF-8");
        OldV1Routes.offerUpdate(env.server, apk, "bug fixes", "102");
        Intent intent = new Intent(env.app, AppDownLoadActivity.class)
                .putExtra("update_url", env.server.url().substring("http://".length()) + "oldv1/app.apk").putExtra("update_tag", "102");
        AppDownLoadActivity download = Robolectric.buildActivity(AppDownLoadActivity.class, intent).setup().get();
        File file = new File(Environment.getExternalStorageDirectory() + "/DHF/Cache/TmpFile", "DHF_passenger.apk");
        file.getParentFile().mkdirs();
        // Five of the 15 bytes are written beforehand, and the screen is told 5 of 15 are done. If
        // the whole file were returned and appended at 5, the file would hold 20 bytes and the
        // comparison would fail.
        Files.write(file.toPath(), java.util.Arrays.copyOf(apk, 5));
        download.downloadedBytes = 5;
        download.totalBytes = apk.length;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Any started activity is taken as the end of the download before the file contents are
        // compared.
        assertTrue(env.await(() -> shadowOf(download).getNextStartedActivity() != null));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
