/*
 * Lists the passenger's coupons and refreshes the order model's coupons from the same reply.
 * onViewCreated builds the list with an empty-state text, binds an ArrayAdapter to the rows field
 * and sends the request with this fragment as its callback. notifyData reads the reply twice, once
 * through CouponListParser into display strings and once straight from the coupons array into the
 * order's coupon list, then refreshes the adapter.
 */
package com.melnodex.passenger.ui.container.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.CouponListParser;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.model.data.CouponList;
import com.melnodex.passenger.net.ApiRequest;
import com.melnodex.passenger.net.RequestCallback;
import com.melnodex.passenger.net.RequestError;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The passenger's coupons for the city ("city_id"), asked from "/customer/coupons"
 * ({"coupons":[..]}): a row each with its name, value and last day. They are the order's coupons
 * too (OrderModel's coupon list), from which the order form prices a chosen one.
 */
public class CouponFragment extends SimpleScreenFragment implements RequestCallback {
    public static final String TAG = CouponFragment.class.getSimpleName();
    ListView couponList;
    /**
     * Backing list of the adapter; it is changed in place, never replaced, so the adapter keeps
     * seeing it.
     */
    final ArrayList<String> rows = new ArrayList<String>();

    public static CouponFragment newInstance(Bundle bundle) {
        CouponFragment f = new CouponFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        couponList = addList(R.id.dhf_coupon_list, R.string.dhf_coupon_none);
        couponList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Needs the arguments that newInstance sets; Bundle.getInt gives 0 when city_id is absent.
        params.put("city_id", getArguments().getInt("city_id"));
        new ApiRequest().execute(params, 1, this, "/customer/coupons");
    }

    @Override
    public void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams) {
        // Replies that arrive after the fragment is detached, carry a nonzero message code or have
        // no data are ignored, leaving both lists as they were.
        if (!isAdded() || parsedData.rspStatus.msgCode != 0 || parsedData.getJsonDataString() == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(parsedData.getJsonDataString());
            CouponListParser parser = new CouponListParser();
            parser.parseData(data);
            rows.clear();
            for (CouponListParser.Coupon c : parser.couponList) {
                rows.add(getString(R.string.dhf_coupon_row, c.name, c.money, c.enddate));
            }
            // The order's coupon list is emptied and rebuilt from the same array, so the order
            // form works from the latest reply.
            ArrayList<CouponList.Coupon> coupons = orderManager.getOrderModel().getCouponList().coupons;
            coupons.clear();
            for (int i = 0; i < data.getJSONArray("coupons").length(); i++) {
                coupons.add(new CouponList.Coupon(data.getJSONArray("coupons").getJSONObject(i)));
            }
            ((ArrayAdapter<?>) couponList.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            // A reply that does not parse is only logged; the adapter is not notified in that
            // case.
            android.util.Log.w(TAG, "coupon list not understood", e);
        }
    }

    @Override
    public void notifyError(int reqType, RequestError error) {
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_coupon;
    }
}
