/*
 * Exercises the VIP confirmation fragment by handing it an order form the way the host does, as
 * command 2002 with result 0, then working its widgets and the dialogs they open. The first test
 * walks through price, coupon, hours and contact choices and books. It reads the form sent up as
 * message 2003, then answers 2003 with result 3 to check that the pay tip dialog appears. The
 * second test delivers a form with no estimates. Helpers build the estimates and forms, so each
 * test sets only the fields it checks.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.DhfEnv;
import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.data.MyLocation;
import com.melnodex.passenger.data.parsers.CouponListParser.Coupon;
import com.melnodex.passenger.data.parsers.PriceEstParser.PriceEst;
import com.melnodex.passenger.model.order.VipOrderForm;
import com.melnodex.passenger.ui.container.DHFMainActivity;
import com.melnodex.passenger.ui.dialogs.ContactEditDialog;
import com.melnodex.passenger.ui.dialogs.CouponListDialog;
import com.melnodex.passenger.ui.dialogs.OptionPickerDialog;
import com.melnodex.passenger.ui.dialogs.PayTipDialog;
import com.melnodex.passenger.ui.fragments.HostHandler;
import com.melnodex.passenger.util.FragmentHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The VIP order confirmation over the DHF home: car types, coupon, hours, passenger, booking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class VipConfirmTest {
    @Rule
    public final DhfEnv env = new DhfEnv();

    /**
     * Builds one car-type estimate; price2 is the figure the price line reads, and the price is
     * cast to int for the single detail entry, so 200 gives "起步价#/#200元".
     */
    private static PriceEst estimate(String name, String prodId, double price) {
        PriceEst e = new PriceEst();
        e.name = name;
        e.sProdId = prodId;
        e.price2 = price;
        // The detail row shows the part after the "#/#" separator, which is why the business
        // estimate's entry is asserted below as "200元".
        e.priceDetailList.add("起步价#/#" + (int) price + "元");
        return e;
    }

    private static FragmentVipConfirm show(DHFMainActivity a, HostHandler host) throws InterruptedException {
        FragmentVipConfirm f = new FragmentVipConfirm();
        f.setHost(host);
        FragmentHelper.show(a.getSupportFragmentManager(), f, FragmentVipConfirm.TAG);
        // Settling makes the fragment's view exist before deliver calls update.
        DhfEnv.settle(a);
        return f;
    }

    /** A VIP order form from 国贸 to 首都机场T3, booked for now. */
    private static VipOrderForm guomaoToT3() {
        VipOrderForm form = new VipOrderForm();
        form.timeType = 1;
        form.startPlace = new MyLocation();
        form.startPlace.addr = "国贸";
        form.endPlace = new MyLocation();
        form.endPlace.addr = "首都机场T3";
        return form;
    }

    /** The order form as the host hands it on (command 2002, result 0). */
    private static void deliver(FragmentVipConfirm f, VipOrderForm form) {
        Bundle b = new Bundle();
        b.putInt("key_command_type", 2002);
        b.putInt("key_command_result", 0);
        b.putSerializable("key_data", form);
        f.update(b);
    }

    private static String text(View root, int id) {
        // The view under the id must be a TextView; a missing or wrong id makes this throw.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void vipOrderWithACouponIsBookedAndAShortBalanceAsksToTopUp() throws Exception {
        env.signedIn("13900000031");
        DHFMainActivity a = env.startMain(null);
        List<Message> toHost = new ArrayList<>();
        FragmentVipConfirm f = show(a, new HostHandler((Message m) -> toHost.add(Message.obtain(m))));

        VipOrderForm form = guomaoToT3();
        // The order of the estimates matters: the sent form later joins their product ids as
        // "11,13".
        form.priceEstimates.add(estimate("经济型", "11", 120));
        form.priceEstimates.add(estimate("商务型", "13", 200));
        Coupon coupon = new Coupon();
        coupon.couponId = 9;
        coupon.name = "10元券";
        coupon.money = "10";
        form.coupons.add(coupon);
        deliver(f, form);
        View v = f.getView();
        // With estimates of 120 and 200, the price line shows 120; no luxury estimate is given, so
        // that row is hidden.
        assertEquals("￥120 起(预估)", text(v, R.id.vipc_price));
        assertEquals(View.GONE, v.findViewById(R.id.vipc_luxury).getVisibility());
        // Opening the business type fills the detail list, whose first child holds that type's
        // single entry.
        v.findViewById(R.id.vipc_business_arrow).performClick();
        LinearLayout detail = v.findViewById(R.id.vipc_price_detail);
        assertEquals("200元", text(detail.getChildAt(0), R.id.vipc_detail_price));

        v.findViewById(R.id.vipc_coupon).performClick();
        DhfEnv.settle(a);
        ((CouponListDialog) a.getSupportFragmentManager().findFragmentByTag(CouponListDialog.TAG)).pick(1);
        // After pick(1), 120 less the coupon's money of 10 gives 110 on the price line.
        assertEquals("￥110 起(预估)", text(v, R.id.vipc_price));
        v.findViewById(R.id.vipc_duration_link).performClick();
        DhfEnv.settle(a);
        OptionPickerDialog hours = (OptionPickerDialog) a.getSupportFragmentManager().findFragmentByTag(OptionPickerDialog.TAG);
        // The last hour entry is the unlimited choice: its label shows on the line, and the sent
        // form carries useHours -1.
        hours.pick(hours.getEntries().size() - 1);
        assertEquals("不限时", text(v, R.id.vipc_interval_time));
        v.findViewById(R.id.vipc_contact).performClick();
        DhfEnv.settle(a);
        ((ContactEditDialog) a.getSupportFragmentManager().findFragmentByTag(ContactEditDialog.TAG)).pick("王先生", "13900000032");

        ((CheckBox) v.findViewById(R.id.vipc_agree)).setChecked(true);
        // The agree box is checked first; booking then sends the filled form to the host as its
        // first message.
        v.findViewById(R.id.vipc_book).performClick();
        DhfEnv.settle(a);
        assertEquals(2003, toHost.get(0).what);
        VipOrderForm sent = (VipOrderForm) toHost.get(0).obj;
        assertEquals("王先生", sent.userName);
        assertEquals("13900000032", sent.userPhone);
        assertEquals(9, sent.couponId);
        assertEquals(-1, sent.useHours);
        assertEquals("11,13", sent.productIds);

        Bundle answer = new Bundle();
        answer.putInt("key_command_type", 2003);
        // Result 3, with 50 available against 110 needed, must open the pay tip dialog.
        answer.putInt("key_command_result", 3);
        answer.putDouble("key_available_money", 50);
        answer.putDouble("key_need_pay", 110);
        f.update(answer);
        DhfEnv.settle(a);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag(PayTipDialog.TAG));
    }

    /** An order form whose estimate names no car type shows the any-type choice and an empty type line. */
    @Test
    public void formWithoutEstimatesShowsAnyType() throws Exception {
        env.signedIn("13900000033");
        DHFMainActivity a = env.startMain(null);
        FragmentVipConfirm f = show(a, new HostHandler((Message m) -> true));

        VipOrderForm form = guomaoToT3();
        deliver(f, form);
        View v = f.getView();
        // With no estimates, the any-type choice shows and the service type line stays empty,
        // while the start address still comes from the form.
        assertEquals(View.VISIBLE, v.findViewById(R.id.vipc_any_type).getVisibility());
        assertEquals("", text(v, R.id.vipc_service_type));
        assertEquals("国贸", text(v, R.id.vipc_start));
    }
}
