/*
 * Coupon-list operations: refresh replaces the shown coupons, loadMore appends the next page;
 * CouponPresenter implements both.
 */
package com.didi.sdk.payment.presenter;

import com.didi.sdk.fastframe.presenter.Presenter;
import com.didi.sdk.payment.DidiPayData;

public interface CouponPresenterContract extends Presenter {
    void refreshCoupons(DidiPayData.Param param, String prodOid);
    void loadMoreCoupons(DidiPayData.Param param, String prodOid);
}
