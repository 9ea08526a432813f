package com.didi.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.LoadingDialog;
import com.didi.sdk.security.DeviceIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceAndUiHelpersTest {

    @Test
    public void identityPrefsToastAndDialogBehaveAsCallersUseThem() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceIdentity.init(app);
        String suuid = DeviceIdentity.getSuuid();
        assertEquals(32, suuid.length());
        assertEquals(suuid, SystemUtil.getUtDid(app));
        HashMap<String, Object> a = new HashMap<>();
        a.put("b", 2);
        a.put("a", 1);
        HashMap<String, Object> b = new HashMap<>(a);
        b.put("a", 3);
        assertEquals(HashUtil.md5("a=1&b=2"), DeviceIdentity.sign(a));
        assertNotEquals(DeviceIdentity.sign(a), DeviceIdentity.sign(b));

        assertEquals(Boolean.FALSE, SharedPrefsUtil.get(app, "gps_status", false));
        SharedPrefsUtil.put(app, "gps_status", true);
        assertEquals(Boolean.TRUE, SharedPrefsUtil.get(app, "gps_status", false));

        ToastHelper.showError(app, "好像出问题了");
        ShadowLooper.idleMainLooper();
        assertEquals("好像出问题了", ShadowToast.getTextOfLatestToast());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] confirmed = {false};
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setContent(null, new String[]{"first", "second"});
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setClickListener(new LoadingDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                confirmed[0] = true;
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        View ok = ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
        ok.performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
