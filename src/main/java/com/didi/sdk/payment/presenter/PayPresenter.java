/*
 * Drives a payment screen through four server calls: load the main payment info, recalculate the
 * fee, create the payment and query its result. Each method puts up a busy indicator on
 * PaymentView and hands the request to PaymentModel with a fresh anonymous ResultCallback. On
 * reply, the callback casts the response to its typed class and routes by errno. Network-layer
 * failures become a network or generic message, and what the view shows afterwards differs per
 * call, as each onError sets out.
 */
package com.didi.sdk.payment.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.api.response.CreatePayResponse;
import com.didi.sdk.payment.api.response.PayCalcResponse;
import com.didi.sdk.payment.api.response.PayMainResponse;
import com.didi.sdk.payment.api.response.QueryPayResponse;
import com.didi.sdk.payment.model.PaymentModel;
import com.didi.sdk.payment.model.PaymentModelApi;
import com.didi.sdk.payment.model2.CalculationInfo;
import com.didi.sdk.payment.model2.PayInfo;
import com.didi.sdk.payment.view.PaymentView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class PayPresenter extends BasePresenter implements PayPresenterContract {

    private PaymentModelApi paymentModel = null;
    private PaymentView view = null;

    public PayPresenter(Context context, PaymentView view) {
        super(context, view);

        this.view = view;
        paymentModel = createModel(context, PaymentModel.class);
    }

    @Override
    public void fetchPayMain(DidiPayData.Param param) {
        // fetchPayMain uses showWaiting rather than showLoading, yet both success and failure
        // clear it through dismissLoading.
        view.showWaiting();
        paymentModel.requestPayment(param, (RpcCallback) new ResultCallback() {
            @Override
            public void onSuccess(Object requestId, Object response) {
                onResponse(requestId, (PayMainResponse)response);
            }

            public void onResponse(Object requestId, PayMainResponse response) {
                // Any nonzero errno shows the generic message here; the server's errmsg is not
                // passed on.
                if (response.errno == 0) {
                    view.dismissLoading();
                    view.showPaymentModel(response.data);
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
                view.dismissLoading();
                // A failed main-info load shows the error view in addition to the toast.
                view.showErrorView();
                view.showToast(errmsg);
            }
        });
    }

    @Override
    public void calcPay(DidiPayData.Param param, final CalculationInfo calculationInfo, final CalculationInfo.CalculationType calculationType) {
        view.showLoading(true);
        paymentModel.calculateFee(param, calculationInfo, new ResultCallback() {
            @Override
            public void onSuccess(Object requestId, Object response) {
                onResponse(requestId, (PayCalcResponse)response);
            }

            public void onResponse(Object requestId, PayCalcResponse response) {
                // A reply is accepted only if it carries a calcVO equal, by
                // CalculationInfo.equals, to the calculationInfo that was sent; a reply computed
                // for other inputs, or any incomplete one, is treated as an error.
                if (response != null && response.errno == 0 &&
                        response.data != null && response.data.calcVO != null &&
                        response.data.calcVO.equals(calculationInfo)) {
                    view.dismissLoading();
                    view.onCalcUpdated(response.data);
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
                view.dismissLoading();
                // Passes the failed request's calculationType back to the view through onPayEvent
                // before the toast.
                view.onPayEvent(calculationType);
                view.showToast(errmsg);
            }
        });
    }

    @Override
    public void createPay(DidiPayData.Param param, PayInfo.PayRequest payRequest) {
        view.showLoading(true);
        paymentModel.submitPayment(param, payRequest, new ResultCallback() {
            @Override
            public void onSuccess(Object requestId, Object response) {
                onResponse(requestId, (CreatePayResponse)response);
            }

            public void onResponse(Object requestId, CreatePayResponse response) {
                if (response != null) {
                    // Each errno is routed separately: 0 passes the raw data map to onPayParams,
                    // 3001 calls retryQuery and leaves the loading indicator up, and 3002
                    // dismisses loading and passes the server's errmsg to onPaySuccess.
                    if (response.errno == 0) {
                        view.dismissLoading();
                        view.onPayParams(response.data);
                    } else if (response.errno == 3001) {
                        // retryQuery receives nothing from the reply; the view decides how to
                        // query again.
                        view.retryQuery();
                    } else if (response.errno == 3002) {
                        view.dismissLoading();
                        view.onPaySuccess(response.errmsg);
                    } else if (response.errno == 501) {
                        // 501 and 502 show fixed local strings; 503, 3009, 3012, 6000 and every
                        // other code show the server's errmsg, falling back to the generic message
                        // when it is empty.
                        onError(view.getString(R.string.one_payment_error_company_pay));
                    } else if (response.errno == 502) {
                        onError(view.getString(R.string.one_payment_error_nopassword_pay));
                    } else if (response.errno == 503 || response.errno == 3009 || response.errno == 3012 || response.errno == 6000) {
                        onError(response.errmsg);
                    } else {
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

            // Create failures only dismiss loading and toast; unlike fetchPayMain, no error view
            // is shown.
            private void onError(String errmsg) {
                if (TextUtils.isEmpty(errmsg)) {
                    errmsg = view.getString(R.string.one_payment_error_message);
                }
                view.dismissLoading();
                view.showToast(errmsg);
            }
        });
    }

    @Override
    public void queryPayResult(DidiPayData.Param param) {
        // Status queries use a progress dialog with the query-wait text instead of the loading
        // view, and each outcome clears it through dismissLoading.
        view.showProgressDialog(view.getString(R.string.one_payment_query_wait), false);
        paymentModel.pollPayStatus(param, new ResultCallback() {
            @Override
            public void onSuccess(Object requestId, Object response) {
                onResponse(requestId, (QueryPayResponse)response);
            }

            public void onResponse(Object requestId, QueryPayResponse response) {
                // A reply with a nonzero errno only toasts the generic message, while a transport
                // failure goes to onQueryFailed, so the two outcomes reach the view differently.
                if (response.errno == 0) {
                    view.dismissLoading();
                    view.onResultReceived(response.data);
                } else {
                    view.dismissLoading();
                    view.showToast(view.getString(R.string.one_payment_error_message));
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
                // Network and other failures end the same way here: loading is dismissed and
                // onQueryFailed is called, with no toast.
                view.dismissLoading();
                view.onQueryFailed();
            }
        });
    }
}
