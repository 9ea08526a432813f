/*
 * Loads coupon pages for a coupon list screen and pushes the outcome to CouponListView. Both
 * operations call the same PaymentModel query and differ only in how they handle the reply. A
 * refresh replaces the shown list and manages the loading view, error view and refresh state,
 * while a load-more appends and signals the end of data. Each request gets its own anonymous
 * ResultCallback: onSuccess casts the reply to CouponListResponse, and failures become a network
 * or generic message.
 */
package com.didi.sdk.payment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.api.response.CouponListResponse;
import com.didi.sdk.payment.model.PaymentModel;
import com.didi.sdk.payment.model.PaymentModelApi;
import com.didi.sdk.payment.model2.CouponInfo;
import com.didi.sdk.payment.view.select.CouponListView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class CouponPresenter extends BasePresenter implements CouponPresenterContract {

    private PaymentModelApi paymentModel = null;
    private CouponListView view = null;

    public CouponPresenter(Context context, CouponListView view) {
        super(context, view);

        this.view = view;
        paymentModel = createModel(context, PaymentModel.class);
    }

    @Override
    public void refreshCoupons(DidiPayData.Param param, String prodOid) {
        // Loading is shown only when the view is not already refreshing; onError repeats this
        // check before dismissing it.
        if (!view.isRefreshing()) {
            view.showLoading(true);
        }

        paymentModel.queryPaymentRecords(param, prodOid, new ResultCallback() {
            @Override
            public void onSuccess(Object requestId, Object response) {
                onResponse(requestId, (CouponListResponse)response);
            }

            public void onResponse(Object requestId, CouponListResponse response) {
                if (response != null) {
                    if (response.errno == 0) {
                        ArrayList<CouponInfo> coupons = response.data;
                        // An empty or missing list leaves the coupons already on screen in place
                        // rather than clearing them; loading, error view and refresh state are
                        // reset either way.
                        if (!CollectionUtil.isEmpty(coupons)) {
                            view.onCouponsReset(coupons);
                        }

                        view.dismissLoading();
                        view.hideErrorView();
                        view.onRefreshComplete();
                    } else {
                        onError(response.errmsg);
                    }
                } else {
                    onError(view.getString(R.string.one_payment_error_message));
                }
            }

            @Override
            public void onFailure(Object requestId, Throwable error) {
                // Only connection and timeout failures get the network message; every other
                // throwable, or a null one, gets the generic message.
                if (error != null && (error instanceof ConnectException || error instanceof SocketTimeoutException)) {
                    onError(view.getString(R.string.one_payment_error_net));
                } else {
                    onError(view.getString(R.string.one_payment_error_message));
                }

            }

            private void onError(String errmsg) {
                if (TextUtils.isEmpty(errmsg)) {
                    errmsg = view.getString(R.string.one_payment_error_message);
                }
                // Refresh completion runs before the isRefreshing check, so that check sees the
                // state after the refresh has ended.
                view.onRefreshComplete();
                if (!view.isRefreshing()) {
                    view.dismissLoading();
                }
                // Unlike the load-more path, a failed refresh shows the error view as well as the
                // toast.
                view.showErrorView();
                view.showToast(errmsg);
            }
        });
    }

    @Override
    public void loadMoreCoupons(DidiPayData.Param param, String prodOid) {
        // No loading view is shown for a page append, and failures only toast, leaving coupons
        // already loaded on screen.
        paymentModel.queryPaymentRecords(param, prodOid, new ResultCallback() {
            @Override
            public void onSuccess(Object requestId, Object response) {
                onResponse(requestId, (CouponListResponse)response);
            }

            public void onResponse(Object requestId, CouponListResponse response) {
                if (response != null) {
                    if (response.errno == 0) {
                        ArrayList<CouponInfo> coupons = response.data;
                        // Items are appended before the page-size check, so a final page of 7
                        // coupons is shown and then showNoMoreData fires, while a full page of 10
                        // allows another load.
                        if (!CollectionUtil.isEmpty(coupons)) {
                            view.onCouponsLoaded(coupons);
                        }

                        // a short page means there are no more coupons
                        if (CollectionUtil.size(coupons) < 10) {
                            view.showNoMoreData();
                        }
                    } else {
                        // A nonzero errno is reported by toast with the server's errmsg, or with
                        // the generic message when that is empty.
                        onError(response.errmsg);
                    }
                } else {
                    onError(view.getString(R.string.one_payment_error_message));
                }
            }

            @Override
            public void onFailure(Object requestId, Throwable error) {
                if (error != null && (error instanceof ConnectException || error instanceof SocketTimeoutException)) {
                    onError(view.getString(R.string.one_payment_error_net));
                } else {
                    onError(view.getString(R.string.one_payment_error_message));
                }
            }

            private void onError(String errmsg) {
                if (TextUtils.isEmpty(errmsg)) {
                    errmsg = view.getString(R.string.one_payment_error_message);
                }
                view.showToast(errmsg);
            }
        });
    }
}
