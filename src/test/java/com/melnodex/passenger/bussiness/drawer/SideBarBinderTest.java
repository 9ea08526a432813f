/*
 * Binds the side bar to a plain host activity with a callback whose isOpened always returns true
 * and whose onOpen only sets a flag. It then waits for the menu request and for the bar to hold
 * three children. The second child is the trip entry; tapping it must call onOpen and start an
 * intent that the package manager resolves to HistoryRecordActivity.
 */
package com.melnodex.passenger.bussiness.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.passenger.bussiness.drawer.entity.SideBarBinder;
import com.melnodex.passenger.bussiness.drawer.entity.SideBarCallback;
import com.melnodex.passenger.bussiness.drawer.view.SideBarLayout;
import com.didi.one.login.LoginTestSupport;
import com.melnodex.passenger.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side bar lists the server's menu entries; the trip entry closes the bar and opens the history screen's scheme. */
@RunWith(RobolectricTestRunner.class)
public class SideBarBinderTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // This test does not sign in; it only starts the backend.
        backend = Backend.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void entriesOpenTheirScheme() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SideBarLayout bar = new SideBarLayout(host);
        // An array so that the anonymous callback can set the flag.
        final boolean[] closed = {false};
        SideBarBinder.bind(host, bar, new SideBarCallback() {
            @Override
            public void onOpen() {
                closed[0] = true; // the host's onOpen closes its drawer (MainActivity)
            }

            @Override
            public void onClose() {
            }

            @Override
            public boolean isOpened() {
                return true;
            }
        });
        assertNotNull(backend.awaitCall("ycarpassenger/pIndexMenu", 5000));
        // The entries are added only after the menu response arrives, so the test polls for the
        // count.
        LoginTestSupport.waitUntil(() -> bar.getChildCount() == 3);
        TextView trips = (TextView) bar.getChildAt(1);
        assertEquals("我的行程", trips.getText().toString());
        trips.performClick();
        assertTrue(closed[0]);
        Intent open = shadowOf(host).getNextStartedActivity();
        boolean routed = false;
        // routed becomes true if any resolved activity is the history screen.
        for (android.content.pm.ResolveInfo r : host.getPackageManager().queryIntentActivities(open, 0)) {
            routed |= HistoryRecordActivity.class.getName().equals(r.activityInfo.name);
        }
        assertTrue(routed);
    }
}
