/*
 * Checks that the current-phone screen, started through its static start helper from a plain host
 * activity, shows the stored phone masked and has a title bar containing "手机号". The number is
 * written straight into LoginStore instead of coming from a backend sign-in.
 */
package com.melnodex.passenger.bussiness.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.didi.one.login.store.LoginStore;
import com.melnodex.passenger.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The current phone screen shows the signed-in number with its middle digits hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CurrentPhoneActivityTest {

    @After
    public void tearDown() {
        // LoginStore is static, so the phone is cleared here so that later tests do not see it.
        LoginStore.setPhone(null);
    }

    @Test
    public void showsMaskedPhone() {
        Application app = RuntimeEnvironment.getApplication();
        // LoginFacade is initialised with the application before the phone is stored.
        com.didi.one.login.LoginFacade.init(app);
        LoginStore.setPhone("13812345678");

        Activity menuHost = Robolectric.buildActivity(Activity.class).setup().get();
        CurrentPhoneActivity.start(menuHost);
        // start only records the intent on the host; the screen is then built from that same
        // intent.
        Intent started = shadowOf(menuHost).getNextStartedActivity();
        assertEquals(CurrentPhoneActivity.class.getName(), started.getComponent().getClassName());

        CurrentPhoneActivity activity = Robolectric.buildActivity(CurrentPhoneActivity.class, started).setup().get();
        TextView phone = activity.findViewById(R.id.current_phone_current);
        // The first three and last four digits stay and the middle four are starred: 13812345678
        // shows as 138****5678. endsWith also lets a label come before the number.
        assertTrue(phone.getText().toString(), phone.getText().toString().endsWith("138****5678"));
        assertTrue(DrawerTesting.texts(activity.findViewById(R.id.title_bar)).contains("手机号"));
    }
}
