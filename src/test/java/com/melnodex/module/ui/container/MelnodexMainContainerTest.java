package com.melnodex.module.ui.container;

import android.widget.RelativeLayout;

import com.melnodex.OldV1Env;
import com.melnodex.global.MelnodexApp;
import com.melnodex.module.ui.container.page.Page_Main;
import com.melnodex.module.ui.container.page.Page_Welcome;
import com.melnodex.passenger.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The v1 program's start: its Application, the main container on the welcome page, the start-up request and city config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class MelnodexMainContainerTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void startShowsWelcomeThenMainPage() throws Exception {
        MelnodexMainContainer main = Robolectric.buildActivity(MelnodexMainContainer.class).create().get();
        RelativeLayout pages = (RelativeLayout) main.findViewById(R.id.Page_Container);
        assertTrue(pages.getChildAt(0) instanceof Page_Welcome);

        // the start-up call (2021) reaches the server with the device description; no update is
        // offered, so the welcome page hands over to the main page
        assertTrue(env.await(() -> callWithAct("logdevice") != null));
        assertTrue(env.await(() -> pages.getChildAt(0) instanceof Page_Main));
        assertEquals("1", callWithAct("logdevice").param("ostype"));
        // the city config (VIP ConfigNew) is kept for the pages
        assertTrue(env.await(() -> com.melnodex.global.AppState.getInstance().configResponse != null));
        assertEquals("上海", com.melnodex.global.AppState.getInstance().configResponse.cities.get(0).name);
    }

    @Test
    public void storedSessionsNameIsRestoredByTheTokenCheck() throws Exception {
        env.loggedIn("13800000061", "0");
        ((java.util.Map<String, java.util.Map<String, Object>>) env.server.store.get("oldv1.users")).get("13800000061").put("name", "张三");
        com.melnodex.prefs.PassengerPrefs.setName("张三");
        MelnodexMainContainer main = Robolectric.buildActivity(MelnodexMainContainer.class).create().get();
        RelativeLayout pages = (RelativeLayout) main.findViewById(R.id.Page_Container);
        assertTrue(env.await(() -> callWithAct("getuserinfo") != null && pages.getChildAt(0) instanceof Page_Main));
        // the name cleared at start is set again from the token check's reply
        assertTrue(env.await(() -> "张三".equals(com.melnodex.prefs.PassengerPrefs.getName())));
    }

    server.StubServer.Call callWithAct(String act) {
        for (server.StubServer.Call c : env.server.calls()) {
            if (act.equals(c.param("act"))) {
                return c;
            }
        }
        return null;
    }
}
