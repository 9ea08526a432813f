/*
 * Checks that CouponListActivity asks the pay server for the order's coupons, puts an empty "no
 * coupon" row first, and finishes with RESULT_OK after a tap. The tapped coupon comes back in the
 * "selectedCoupon" extra.
 */
package com.didi.sdk.payment.view.select;

import static com.didi.sdk.payment.PayTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.model2.CouponInfo;
import com.didi.sdk.payment.PayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.PayRoutes;
import server.StubServer;

/** Coupon choice: the order's coupons from the pay server, a "no coupon" row first; the tapped one is returned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponListActivityTest extends PayTesting {
    @Test
    public void picksACouponOfTheOrder() throws Exception {
        // Two coupons under tok-3; with the empty row, the list will hold three entries.
        PayRoutes.addCoupon(backend.server, "tok-3", "C100", "快车券", 3, 500, "2026-12-31");
        PayRoutes.addCoupon(backend.server, "tok-3", "C101", "专车券", 3, 1000, "2026-12-31");
        DidiPayData.Param param = new DidiPayData.Param();
        param.order = "order-9";
        param.token = "tok-3";
        // C100 is passed as already selected, yet the tap on row 2 must return C101, so a tap
        // replaces the earlier choice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class)
                .putExtra("payParam", param)
                .putExtra("selectedCouponId", "C100");
        CouponListActivity screen = Robolectric.buildActivity(CouponListActivity.class, intent).setup().get();

        // Waits for the server's answer: two coupons plus the "no coupon" row make 3.
        assertTrue(waitUntil(() -> screen.getAdapter() != null && screen.getAdapter().getCount() == 3));
        ListAdapter adapter = screen.getAdapter();
        // The first row's id may be null or empty, and nullToEmpty accepts either.
        assertEquals("", nullToEmpty(((CouponInfo) adapter.getItem(0)).couponId));
        assertEquals("快车券", ((CouponInfo) adapter.getItem(1)).name);
        StubServer.Call call = backend.server.lastCall("ddpay/getAvailableCoupons");
        assertEquals("order-9", call.param("order"));
        // The paging JSON must ask for page 1.
        assertTrue(call.param("paging").contains("\"page\":1"));

        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // populateItems lays the rows out so that getChildAt returns real views to click.
        shadowOf(list).populateItems();
        // Position 2 is the second coupon, because position 0 is the "no coupon" row.
        list.performItemClick(list.getChildAt(2), 2, adapter.getItemId(2));

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        CouponInfo chosen = (CouponInfo) shadowOf(screen).getResultIntent().getSerializableExtra("selectedCoupon");
        assertEquals("C101", chosen.couponId);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
