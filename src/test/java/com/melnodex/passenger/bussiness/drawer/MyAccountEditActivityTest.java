/*
 * Tests the account edit screen for a signed-in user whose nickname starts as "旧名字". editAndSave
 * changes the nickname and company, picks an avatar through the menu, gallery and crop results,
 * and saves through the title bar's right text. It then expects an avatar upload and a profile
 * save on the backend, the screen finishing, LoginFacade holding the new nick and a UserInfoEvent
 * on the default EventBus. The other two tests cover the sex picker: recreating the screen must
 * leave no OptionPickerDialog fragment, and a touch on the row's value must open one. Views are
 * found by child position in the top and bottom containers, so the tests depend on the layout's
 * row order.
 */
package com.melnodex.passenger.bussiness.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.LoginTestSupport;
import com.didi.one.login.model.UserInfo;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.common.event.UserInfoEvent;
import com.didi.sdk.view.OptionPickerDialog;
import com.melnodex.passenger.bussiness.drawer.view.AvatarView;
import com.melnodex.passenger.testing.Backend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.StubServer;

/** Account edit: a new nickname and company, and an avatar picked from the gallery, saved to the backend; the side bar hears of it. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountEditActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Sign-in comes first; the user info set afterwards is what the edit screen shows as the
        // old nickname.
        backend = DrawerTesting.signedIn("13800003333");
        UserInfo info = new UserInfo();
        info.setNick("旧名字");
        info.setDisplayNick("旧名字");
        LoginFacade.setUserInfo(info);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Stands where home's side bar listens for the saved profile (MainActivity.onSideBarEvent). */
    public static class SideBarListener {
        /**
         * Written by onSideBarEvent with the event's user info; stays null if no event arrives.
         */
        UserInfo shown;

        @Subscribe
        public void onSideBarEvent(UserInfoEvent event) {
            shown = event.userInfo;
        }
    }

    @Test
    public void editAndSave() throws Exception {
        SideBarListener sideBar = new SideBarListener();
        // The listener is registered before the screen is built so that it cannot miss the event
        // sent on save.
        EventBus.getDefault().register(sideBar);
        MyAccountEditActivity activity = Robolectric.buildActivity(MyAccountEditActivity.class).setup().get();
        ViewGroup top = activity.findViewById(R.id.top_container);
        ViewGroup bottom = activity.findViewById(R.id.bottom_container);
        EditText nick = firstEdit(top);
        assertEquals("旧名字", nick.getText().toString());
        nick.setText("新名字");
        // The company field is the first EditText inside the bottom container's third child.
        EditText company = firstEdit(bottom.getChildAt(2));
        company.setText("星河");

        // avatar: menu, gallery, crop
        AvatarView avatar = (AvatarView) top.getChildAt(0);
        avatar.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        // Menu item 1 is the gallery choice, as the ACTION_GET_CONTENT check that follows shows.
        items.performItemClick(items.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // The picked file holds 4000 zero bytes in the app's cache dir, and the gallery result
        // points at it.
        write(picked, 4000);
        shadowOf(activity).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop request names its output file in EXTRA_OUTPUT; the test writes 3000 bytes there
        // itself before it reports success.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(out.getPath()), 3000);
        shadowOf(activity).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());

        activity.findViewById(R.id.title_bar);
        ((com.melnodex.passenger.ui.view.CommonTitleBar) activity.findViewById(R.id.title_bar)).getRightTextView().performClick();
        // The upload is awaited before the profile save.
        StubServer.Call upload = backend.awaitCall("passenger/uploadavatar", 5000);
        assertNotNull(upload);
        StubServer.Call save = backend.awaitCall("passenger/setprofile", 5000);
        assertEquals("新名字", save.param("nick"));
        assertEquals("星河", save.param("company"));
        LoginTestSupport.waitUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("新名字", LoginFacade.getUserInfo().getNick());
        // The listener is unregistered before its captured value is read, so no later event can
        // replace it.
        EventBus.getDefault().unregister(sideBar);
        assertEquals("新名字", sideBar.shown.getName());
        // The avatar URL is set later than the nick, so it is polled for, then compared with the
        // "avatar" entry the backend keeps under "drawer.profile." plus the phone.
        LoginTestSupport.waitUntil(() -> LoginFacade.getUserInfo().getAvatarUrl() != null);
        Map<?, ?> profile = (Map<?, ?>) backend.server.store.get("drawer.profile.13800003333");
        assertEquals(profile.get("avatar"), LoginFacade.getUserInfo().getAvatarUrl());
    }

    @Test
    public void aSexPickerOpenWhenTheScreenTurnsIsClosed() {
        ActivityController<MyAccountEditActivity> controller = Robolectric.buildActivity(MyAccountEditActivity.class).setup();
        ViewGroup top = controller.get().findViewById(R.id.top_container);
        top.getChildAt(4).performClick(); // avatar, nick, sex (with dividers between)
        ShadowLooper.idleMainLooper();
        assertEquals(1, pickers(controller.get()));

        // recreate destroys the screen and builds it again; afterwards the fragment manager must
        // hold no picker.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(0, pickers(controller.get())); // no empty wheel that reports no choice
    }

    /** A tap on a picker row's value (the sex shown), not beside it, opens its picker too. */
    @Test
    public void aTapOnAPickerRowsValueOpensThePicker() {
        MyAccountEditActivity activity = Robolectric.buildActivity(MyAccountEditActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup sex = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.top_container)).getChildAt(4);
        EditText value = firstEdit(sex);
        // The centre of the value field, from its left and top plus half its size, so the touch
        // lands on the field and not beside it.
        float x = value.getLeft() + value.getWidth() / 2f;
        float y = value.getTop() + value.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN, then UP 50 ms later, both dispatched through the row so that the row's touch
        // handling sees the tap.
        sex.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        sex.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pickers(activity));
    }

    /**
     * Counts the OptionPickerDialog fragments attached to the screen.
     */
    private static int pickers(MyAccountEditActivity activity) {
        int n = 0;
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            n += f instanceof OptionPickerDialog ? 1 : 0;
        }
        return n;
    }

    /**
     * Depth first; returns null if there is no EditText under v.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private static void write(File f, int size) throws Exception {
        // Creates missing parent directories, then writes size zero bytes.
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[size]);
        }
    }
}
