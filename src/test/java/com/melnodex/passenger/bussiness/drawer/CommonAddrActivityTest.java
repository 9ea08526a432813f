/*
 * Drives the common-address screen end to end against the backend. Once the screen has made its
 * first fav/gets call, a tap on the home row starts the address search for a result, the second
 * result row for "人民" is picked, and the search screen's result intent is handed back, which must
 * produce a fav/update carrying the place name. The test then checks both the AddressStore
 * singleton and the backend's per-phone map, enters edit mode through the title bar's right text,
 * selects home and deletes it. Each step waits on a recorded backend call or polls with waitUntil
 * before it reads views, rather than assuming work is done when a click returns.
 */
package com.melnodex.passenger.bussiness.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.one.login.LoginTestSupport;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.drawer.store.AddressStore;
import com.melnodex.passenger.bussiness.search.AddressSearchManager;
import com.melnodex.passenger.bussiness.search.activity.SearchAddressActivity;
import com.melnodex.passenger.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import server.MapsRoutes;
import server.StubServer;

/**
 * Common addresses: home set through the address search, kept by the backend and shown in its row;
 * then deleted in edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonAddrActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The phone used to sign in also keys the backend map read later, "drawer.fav." followed
        // by the phone.
        backend = DrawerTesting.signedIn("13800001111");
        // Gives the search a place whose name matches the text typed later.
        MapsRoutes.addPlace(backend.server, "人民广场", "上海市黄浦区人民大道", 31.2304, 121.4737);
        // AddressSearchManager is static, so it is reset before each test to keep the search from
        // depending on test order.
        AddressSearchManager.reset();
    }

    @After
    public void tearDown() {
        // Stops the backend after each test so the next setUp starts a new one.
        backend.stop();
    }

    @Test
    public void setAndDeleteHome() throws Exception {
        CommonAddrActivity activity = Robolectric.buildActivity(CommonAddrActivity.class).setup().get();
        // Creating the screen must load the saved addresses; the call is awaited for up to 5000
        // ms.
        assertNotNull(backend.awaitCall("fav/gets", 5000));

        activity.findViewById(R.id.btn_home).performClick();
        // The recorded intent is kept because receiveResult below matches the result to this same
        // request.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchAddressActivity.class.getName(), search.getComponent().getClassName());
        SearchAddressActivity searchScreen = Robolectric.buildActivity(SearchAddressActivity.class, search).setup().get();
        ((EditText) searchScreen.findViewById(R.id.input)).setText("人民");
        ListView list = searchScreen.findViewById(R.id.search_result_list_view);
        // Row 1 is the one clicked below, so the wait needs more than one row, not merely a
        // non-empty list.
        LoginTestSupport.waitUntil(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 0);
        // Robolectric does not pass results between separately built activities, so the search
        // screen's result intent is handed to the address screen here.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(searchScreen).getResultIntent());

        StubServer.Call update = backend.awaitCall("fav/update", 5000);
        assertEquals("人民广场", update.param("displayname"));
        // The store is filled only after the update completes; the looper is then idled so posted
        // view updates run before the home row is read.
        LoginTestSupport.waitUntil(() -> AddressStore.getInstance().getHome() != null);
        ShadowLooper.idleMainLooper();
        TextView part = activity.findViewById(R.id.addr_home_addr_part);
        assertEquals(View.VISIBLE, part.getVisibility());
        assertTrue(part.getText().toString().contains("人民广场"));
        // The same map instance is checked again after the delete, so that later assertion sees
        // the backend changing this map in place.
        Map<?, ?> kept = (Map<?, ?>) backend.server.store.get("drawer.fav.13800001111");
        assertTrue(kept.containsKey("家"));

        // edit mode: check home, delete
        TextView action = activity.findViewById(R.id.title_bar).findViewById(
                ((com.melnodex.passenger.ui.view.CommonTitleBar) activity.findViewById(R.id.title_bar)).getRightTextView().getId());
        // The first tap on the right text enters edit mode, the home row tap selects it, and the
        // second tap deletes the selection.
        action.performClick();
        activity.findViewById(R.id.addr_home).performClick();
        action.performClick();
        assertNotNull(backend.awaitCall("general/deleteAddress", 5000));
        LoginTestSupport.waitUntil(() -> AddressStore.getInstance().getHome() == null);
        ShadowLooper.idleMainLooper();
        assertTrue(!kept.containsKey("家"));
        LoginTestSupport.waitUntil(() -> activity.findViewById(R.id.addr_home_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addr_home_hint).getVisibility());
    }
}
