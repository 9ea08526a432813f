/*
 * Implemented by CouponListActivity: onCouponsReset replaces the list with a fresh first page, and
 * onCouponsLoaded appends a later page.
 */
package com.didi.sdk.payment.view.select;

import com.didi.sdk.fastframe.view.BaseView;
import com.didi.sdk.payment.model2.CouponInfo;

import java.util.List;

public interface CouponListView extends BaseView {

    void onCouponsLoaded(List<CouponInfo> coupons);

    void onCouponsReset(List<CouponInfo> coupons);

    @Override
    void showLoading();

    @Override
    void hideLoading();
}
