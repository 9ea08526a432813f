/*
 * Drives SearchAddressActivity against a stub backend seeded with two places. The test types a
 * query, checks the suggestion request and the row it fills, then picks that row. It checks the
 * result handed back and the history upload. It reopens the screen to see the history, then opens
 * the city list and filters it. Each test gets its own backend, and AddressSearchManager is reset
 * before it runs.
 */
package com.melnodex.passenger.bussiness.search;

import static com.melnodex.passenger.bussiness.order.OrderTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.R;
import com.melnodex.passenger.bussiness.search.activity.SearchAddressActivity;
import com.melnodex.passenger.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.MapsRoutes;
import server.StubServer;

/**
 * Searching a destination: suggestions as the query is typed, the chosen place goes back to the
 * caller and joins the history, which an empty query then shows; the city list filters by spelling.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAddressActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown, so stub calls and seeded places never cross
     * between tests.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(RuntimeEnvironment.getApplication());
        // Only 人民广场 has "广场" in its name; the test expects it as the row at position 1 once that
        // query is typed.
        MapsRoutes.addPlace(backend.server, "人民广场", "上海市黄浦区人民大道", 31.2304, 121.4737);
        MapsRoutes.addPlace(backend.server, "外滩", "上海市黄浦区中山东一路", 31.2400, 121.4900);
        // reset is called on the class itself, so it clears state kept outside any activity before
        // the first screen opens.
        AddressSearchManager.reset();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void suggestChooseAndHistory() throws Exception {
        SearchAddressActivity activity = open();
        ListView list = activity.findViewById(R.id.search_result_list_view);
        EditText input = activity.findViewById(R.id.input);

        // Typing is what sends the suggestion request; awaitCall gives it up to 5000 ms to arrive
        // at the stub.
        input.setText("广场");
        assertNotNull(backend.awaitCall("poiservice/suggestion", 5000));
        // The checks below read position 1, so the list must hold more than one row before they
        // run.
        assertTrue(await(() -> list.getAdapter().getCount() > 1));
        assertEquals("广场", backend.server.lastCall("poiservice/suggestion").param("query"));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("人民广场", ((TextView) row.findViewById(R.id.sug_name)).getText().toString());

        // Clicking position 1 finishes the activity with RESULT_OK and an Address under
        // "addressSerializable".
        list.performItemClick(row, 1, 0);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        Address chosen = (Address) result.getSerializableExtra("addressSerializable");
        assertEquals("人民广场", chosen.getDisplayName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen place is also uploaded as history, with its name in to_displayname.
        StubServer.Call sent = backend.awaitCall("poiservice/sendaddresshistory", 5000);
        assertEquals("人民广场", sent.param("to_displayname"));

        // an empty query shows the history
        SearchAddressActivity again = open();
        ListView history = again.findViewById(R.id.search_result_list_view);
        assertTrue(await(() -> history.getAdapter().getCount() > 1));
        View first = history.getAdapter().getView(1, null, history);
        assertEquals("人民广场", ((TextView) first.findViewById(R.id.sug_name)).getText().toString());

        // the city list and its filter
        again.findViewById(R.id.search_city_con).performClick();
        assertNotNull(backend.awaitCall("api/getcities", 5000));
        ListView cities = again.findViewById(R.id.search_city_list);
        assertTrue(await(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 3));
        ((EditText) again.findViewById(R.id.search_city_input)).setText("sh");
        // Runs the main-looper tasks queued by the text change, so the filtered count of 1 is in
        // place before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, cities.getAdapter().getCount());
    }

    /**
     * Each call builds a new instance with address_type 2 and runs it through create, start and
     * resume via setup.
     */
    private static SearchAddressActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SearchAddressActivity.class).putExtra("address_type", 2);
        ActivityController<SearchAddressActivity> c = Robolectric.buildActivity(SearchAddressActivity.class, intent);
        return c.setup().get();
    }
}
