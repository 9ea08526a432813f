/*
 * Lists the coupons the presenter fetches for the payParam it receives, page by page, and returns
 * the tapped coupon to the caller. onCreate reads payParam and selectedCouponId from the intent,
 * then creates the CouponPresenter and a CouponAdapter over the shared coupons list. Refresh and
 * load-more send the page number and size as JSON to the presenter, which answers through
 * onCouponsReset or onCouponsLoaded. Tapping a row marks it, puts it in the result under
 * "selectedCoupon" and finishes.
 */
package com.didi.sdk.payment.view.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.didi.sdk.fastframe.view.InstanceState;
import com.didi.sdk.fastframe.view.ListActivity;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.model2.CouponInfo;
import com.didi.sdk.payment.presenter.CouponPresenter;
import com.didi.sdk.payment.presenter.CouponPresenterContract;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListActivity extends ListActivity implements CouponListView {

    private CouponPresenterContract presenter = null;

    /**
     * The adapter holds this same list object, so adding to it or clearing it and then calling
     * notifyDataChanged updates the rows.
     */
    @InstanceState
    private ArrayList<CouponInfo> coupons = new ArrayList<>();
    @InstanceState
    private DidiPayData.Param payParam = null;
    @InstanceState
    private String selectedCouponId = null;
    /**
     * Next page to request; refresh sets it back to 1.
     */
    @InstanceState
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title Bar
        setTitleText(getString(R.string.one_payment_coupon_mine));

        payParam = (DidiPayData.Param) getIntent().getSerializableExtra("payParam");
        // Without payParam, setup stops before the presenter and adapter exist, so the screen
        // shows only its title.
        if (payParam == null) {
            return;
        }
        selectedCouponId = getIntent().getStringExtra("selectedCouponId");

        presenter = createPresenter(CouponPresenter.class);

        initAdapter();
        setEmptyText(getString(R.string.one_payment_coupon_no_data));

        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A fresh start fetches the first page. With saved state, no request is made and the
        // adapter is rebuilt over the current list.
        if (savedInstanceState == null) {
            startRefresh();
        } else {
            initAdapter();
        }
    }

    private void initAdapter() {
        CouponAdapter adapter = new CouponAdapter(this, coupons, selectedCouponId);
        setAdapter(adapter);

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponAdapter adapter = (CouponAdapter) getAdapter();
                CouponInfo selectedCoupon = adapter.getCoupon(position);
                // Marks the row before the activity finishes. The result carries the whole
                // CouponInfo.
                adapter.setSelectedCouponId(selectedCoupon.couponId);

                returnSelectedCoupon(selectedCoupon);
            }
        });
    }

    @Override
    public void onCouponsLoaded(List<CouponInfo> coupons) {
        // Trace: refresh sets 1 and requests page 1, the reset answer raises the number to 2, so
        // the first load-more asks for page 2 and the next for page 3.
        pageNumber++;
        this.coupons.addAll(coupons);
        notifyDataChanged();
    }

    @Override
    public void onCouponsReset(List<CouponInfo> coupons) {
        pageNumber++;
        this.coupons.clear();

        // add no-coupon item
        CouponInfo coupon = new CouponInfo();
        // This entry has no couponId, so the adapter draws it as the "none" row at the top.
        // Tapping it returns a coupon whose id is null.
        coupon.name = getString(R.string.one_payment_coupon_deductible);
        this.coupons.add(coupon);

        this.coupons.addAll(coupons);
        notifyDataChanged();
    }

    @Override
    protected void onRefresh() {
        pageNumber = 1;
        presenter.refreshCoupons(payParam, buildPageParams(pageNumber, 10));
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMoreCoupons(payParam, buildPageParams(pageNumber, 10));
    }

    /**
     * For example, page 2 with size 10 gives JSON with "page":2 and "size":10; HashMap does not
     * fix the order of the keys.
     */
    private String buildPageParams(int page, int size) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        return new Gson().toJson(map);
    }

    public void returnSelectedCoupon(CouponInfo selectedCoupon) {
        Intent result = new Intent();
        result.putExtra("selectedCoupon", selectedCoupon);
        setResult(RESULT_OK, result);
        finish();
    }
}
