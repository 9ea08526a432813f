/*
 * Seeds the backend with twelve finished orders for the signed-in phone plus one order for another
 * phone, then opens the trip-history screen through its scheme intent. It checks paging, that only
 * the passenger's own trips appear, opening an order and deleting one. The list is read through
 * its adapter, building each row view on demand, and rows are matched on the visible texts
 * collected by DrawerTesting.texts. Row counts go 10, then 12, then 11: a first page of ten, the
 * footer button fetching the remaining two, and one deletion after the confirm dialog.
 */
package com.melnodex.passenger.bussiness.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.one.login.LoginTestSupport;
import com.melnodex.passenger.R;
import com.melnodex.passenger.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** Trip history: the passenger's own, the first page, the next page, opening an order, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = DrawerTesting.signedIn("13800002222");
        // createTime is in seconds.
        long now = System.currentTimeMillis() / 1000;
        // orders as the backend keeps them after passenger/pNewOrder (OrderRoutes)
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> order = new LinkedHashMap<>();
            // The oids run "91" to "912", and each order is stored under "order:" plus its oid.
            order.put("oid", "9" + i);
            order.put("phone", "13800002222");
            order.put("fromName", "起点" + i);
            order.put("flat", "31.2304");
            order.put("flng", "121.4737");
            order.put("tlat", "31.24");
            order.put("tlng", "121.49");
            order.put("toName", "终点" + i);
            order.put("status", 5);
            // Each order is one hour older than the one before it: order 1 is now - 3600, order 12
            // is now - 43200.
            order.put("createTime", now - i * 3600);
            backend.server.store.put("order:9" + i, order);
        }
        // This order has the newest createTime, yet none of its rows may appear after both pages
        // have loaded.
        Map<String, Object> other = new LinkedHashMap<>(); // another passenger's, the newest
        other.put("oid", "80");
        other.put("phone", "13900003333");
        other.put("toName", "别人的终点");
        other.put("createTime", now);
        backend.server.store.put("order:80", other);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void pagesOpenAndDelete() throws Exception {
        Activity menuHost = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryRecordActivity.openHistoryRecord(menuHost);
        Intent scheme = shadowOf(menuHost).getNextStartedActivity();
        boolean routed = false;
        for (android.content.pm.ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(scheme, 0)) {
            // routed becomes true if any activity resolving the scheme intent is the history
            // screen.
            routed |= HistoryRecordActivity.class.getName().equals(r.activityInfo.name);
        }
        assertTrue(routed);
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class, scheme).setup().get();
        ListView list = activity.findViewById(R.id.history_record_list);
        assertNotNull(backend.awaitCall("passenger/history", 5000));
        // The adapter is checked for null first because it exists only once the list has been
        // filled.
        LoginTestSupport.waitUntil(() -> list.getAdapter() != null && rows(list, "终点") == 10);
        assertEquals(10, rows(list, "终点"));
        View first = list.getAdapter().getView(position(list, "终点1"), null, list);
        assertEquals("待支付", ((TextView) first.findViewById(R.id.status_tv)).getText().toString()); // its state's text

        // The cast gives access to the footer button that loads the next page.
        com.didi.sdk.view.DropDownListView dd = (com.didi.sdk.view.DropDownListView) list;
        dd.getFooterButton().performClick();
        LoginTestSupport.waitUntil(() -> rows(list, "终点") == 12);
        assertEquals(0, rows(list, "别人的终点")); // only the signed-in passenger's own trips
        // The last history request, the one the footer tap made, must have asked for pagenum "1".
        assertEquals("1", backend.server.lastCall("passenger/history").param("pagenum"));

        // open an order
        int pos = position(list, "终点1");
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        // The row "终点1" belongs to the order with oid "91".
        assertEquals("91", backend.awaitCall("pGetOrderDetail", 5000).param("oid"));

        // delete one in edit mode
        com.melnodex.passenger.ui.view.CommonTitleBar bar = activity.findViewById(R.id.history_record_title_bar);
        // The first right-text tap enters edit mode, the row tap selects "终点2", and the second tap
        // asks for confirmation.
        bar.getRightTextView().performClick();
        pos = position(list, "终点2");
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, 0);
        bar.getRightTextView().performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The confirm button is found by its resource string, not by an id.
        click(confirm.getWindow().getDecorView(), activity.getString(R.string.confirm));
        StubServer.Call delete = backend.awaitCall("passenger/deleteorder", 5000);
        // The request carries the seeded oid "92" followed by "_ycar".
        assertEquals("92_ycar", delete.param("oid"));
        LoginTestSupport.waitUntil(() -> rows(list, "终点") == 11);
        assertEquals(11, rows(list, "终点"));
    }

    /**
     * Counts rows whose joined texts contain the prefix. "别人的终点" also contains "终点", so the count
     * of 12 also shows that the other passenger's order is missing.
     */
    private static int rows(ListView list, String prefix) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list)).contains(prefix)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Needs an exact text match, so "终点1" does not match "终点10" to "终点12". Fails the test if no
     * row has the text.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = DrawerTesting.texts(list.getAdapter().getView(i, null, list));
            if (texts.contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Joins a view's visible texts with "|" so that rows can match them as substrings.
     */
    private static String text(View v) {
        return String.join("|", DrawerTesting.texts(v));
    }

    /**
     * Depth first, it clicks the first TextView whose text equals the given text, then idles the
     * looper so the click's posted work runs. Returns whether such a view was found.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            ShadowLooper.idleMainLooper();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
