/*
 * Opens the settings screen from its scheme link and walks its rows in list order: common
 * addresses, current phone, update check and log-out when signed in, and only the addresses and
 * update rows when signed out. Before the screen opens, the first test publishes a release to the
 * backend over plain HTTP, so that the update check finds a version to offer and shows a dialog.
 * Rows are reached as ListView children, which exist only once the list has been laid out, so the
 * main looper is idled before they are counted.
 */
package com.melnodex.passenger.bussiness.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.LoginTestSupport;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;
import com.melnodex.passenger.lib.utils.YCarScheme;
import com.melnodex.passenger.testing.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The side menu's 设置 link opens the settings screen; its rows open the common addresses and the current
 * phone, check for an update against the backend's release, and log out back to home. Signed out, the
 * phone and log-out rows are not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Backend backend;

    @After
    public void tearDown() {
        // The signed-out test never starts a backend, so it may still be null here.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void rowsOpenTheirScreensCheckForUpdateAndLogOut() throws Exception {
        backend = DrawerTesting.signedIn("13812345678");
        // Publishes a release with version 9.9.9 and version code 99999; its update message is the
        // text awaited in the update dialog later.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url()
                + "drawer/stub/release?version=9.9.9&version_code=99999&update_msg=%E6%96%B0%E7%89%88").openConnection();
        assertEquals(200, c.getResponseCode());

        // setPackage limits resolution to this app, and exactly one activity must answer the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(YCarScheme.SchemeURI.SETTING.getUri()))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, found.size());
        assertEquals(SettingActivity.class.getName(), found.get(0).activityInfo.name);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, link).setup().get();
        ListView list = settings.findViewById(R.id.list_view);
        ShadowLooper.idleMainLooper();
        // Four rows when signed in, against two when signed out.
        assertEquals(4, list.getChildCount());
        List<String> phoneRow = DrawerTesting.texts(list.getChildAt(1));
        // The phone row shows the label and the masked number.
        assertTrue(phoneRow.toString(), phoneRow.contains("手机号") && phoneRow.contains("138****5678"));

        row(list, 0).performClick();
        assertEquals(CommonAddrActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        row(list, 1).performClick();
        assertEquals(CurrentPhoneActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        row(list, 2).performClick();
        assertNotNull(backend.awaitCall("api/update/index", 5000));
        // The update dialog appears only after the backend answers, so the test polls for it.
        LoginTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && DrawerTesting.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新版"));
        // Closes the update dialog so the log-out dialog is the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_cancel).performClick();

        row(list, 3).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(DrawerTesting.texts(confirm.getWindow().getDecorView()).contains("确定退出当前账号吗？"));
        // Confirming logs out at once, as the immediate isLoggedIn check shows, then reports to
        // the backend, starts MainActivity and finishes settings.
        confirm.findViewById(R.id.textview_confirm).performClick();
        assertFalse(LoginFacade.isLoggedIn());
        assertNotNull(backend.awaitCall("login/logout", 5000));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void signedOutOffersNoPhoneOrLogOut() throws Exception {
        // Init and then logout make the test signed out regardless of earlier tests.
        LoginFacade.init(RuntimeEnvironment.getApplication());
        LoginFacade.logout();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.list_view);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
        assertTrue(DrawerTesting.texts(list.getChildAt(0)).contains("常用地址"));
        assertTrue(DrawerTesting.texts(list.getChildAt(1)).contains("检查更新"));
    }

    /**
     * Clicks go to the setting_parent view inside each row, not to the list child itself.
     */
    private static View row(ListView list, int index) {
        return list.getChildAt(index).findViewById(R.id.setting_parent);
    }
}
