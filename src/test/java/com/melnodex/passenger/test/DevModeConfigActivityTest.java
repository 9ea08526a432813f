/*
 * Drives the dev-mode screen under Robolectric. The test picks the user-defined environment on its
 * spinner, fills the API, H5 and push fields, and clicks save. It then checks through DevModeUtil
 * and DevModeSettings that the choice and hosts were stored and that the screen closes.
 */
package com.melnodex.passenger.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.melnodex.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DevModeConfigActivityTest {

    @Test
    public void savingUserDefinedHostsPointsRequestsAtThem() {
        ActivityController<DevModeConfigActivity> controller = Robolectric.buildActivity(DevModeConfigActivity.class).setup();
        DevModeConfigActivity activity = controller.get();
        // The test relies on starting in release mode; an environment left stored by another test
        // would fail it here.
        assertTrue(DevModeUtil.isReleaseMode());

        Spinner spinner = activity.findViewById(R.id.car_passport_spinner);
        // The spinner's positions follow the enum's order, so the ordinal selects the user-defined
        // entry.
        spinner.setSelection(DevModeUtil.DevEnvironment.USER_DEFINE.ordinal());
        // Idling the main looper lets the selection callback run; only after that is the API field
        // expected to be visible.
        ShadowLooper.idleMainLooper();
        EditText api = activity.findViewById(R.id.car_api_edit);
        assertEquals(View.VISIBLE, api.getVisibility());
        api.setText("http://127.0.0.1:8123/");
        ((EditText) activity.findViewById(R.id.car_h5_edit)).setText("http://127.0.0.1:8123/");
        ((EditText) activity.findViewById(R.id.car_push_ip_edit)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.car_push_port_edit)).setText("8124");
        activity.findViewById(R.id.car_save_btn).performClick();

        assertTrue(DevModeUtil.isUserDefineMode());
        assertEquals("http://127.0.0.1:8123/", DevModeSettings.getTestApiBase(activity));
        assertEquals("http://127.0.0.1:8123", DevModeSettings.getTestWebHost(activity));
        // A successful save ends the screen, so the activity is already finishing right after the
        // click.
        assertTrue(activity.isFinishing());
    }
}
