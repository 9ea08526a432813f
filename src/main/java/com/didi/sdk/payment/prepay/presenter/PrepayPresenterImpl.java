/*
 * Drives the prepay screen by turning view requests into PrepayService calls and each response
 * into view updates. loadDetail fills the page or shows a retry state. payWithChannel creates a
 * recharge and hands its payment data to the view's Alipay or WeChat launcher, and startPolling
 * then checks the recharge outcome. Polling runs one request at a time: each failed or pending
 * answer arms a CountDownTimer that sends the next query with a count one higher, until a final
 * status arrives or the round limit from RechargeResult is passed. A null param, or a null result
 * for polling, makes each entry point do nothing.
 */
package com.didi.sdk.payment.prepay.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.prepay.model.PrepayDetail;
import com.didi.sdk.payment.prepay.model.RechargeQueryResult;
import com.didi.sdk.payment.prepay.model.RechargeResult;
import com.didi.sdk.payment.prepay.service.PrepayService;
import com.didi.sdk.payment.prepay.service.PrepayServiceImpl;
import com.didi.sdk.payment.prepay.view.PrepayView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class PrepayPresenterImpl extends BasePresenter implements PrepayPresenter {

    private Context context;
    private PrepayView view;
    private PrepayService service;

    public PrepayPresenterImpl(Context context, PrepayView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        // Obtained through the base presenter's createModel factory; all three flows share this
        // one service instance.
        service = createModel(context, PrepayServiceImpl.class);
    }

    @Override
    public void loadDetail(final DidiPrepayData.Param param) {
        if (param != null) {
            view.showLoading();
            service.fetchPrepayDetail(param, context, new ResultCallback() {
                @Override
                public void onSuccess(Object tag, Object detail) {
                    handleDetail(tag, (PrepayDetail) detail);
                }

                private void handleDetail(Object tag, PrepayDetail detail) {
                    // A null body, a nonzero errno and a transport failure all end in showError,
                    // which toasts and switches to the retry view.
                    if (detail == null) {
                        showError(view.getString(R.string.one_payment_error_message));
                    } else if (detail.errno != 0) {
                        showError(detail.errmsg);
                    } else {
                        view.showDetail(detail);
                    }
                }

                @Override
                public void onFailure(Object tag, Throwable exception) {
                    // Only connection and timeout failures get the network message; any other
                    // throwable, or null, gets the generic error text.
                    if (exception != null && (exception instanceof ConnectException
                            || exception instanceof SocketTimeoutException)) {
                        showError(view.getString(R.string.one_payment_error_net));
                    } else {
                        showError(view.getString(R.string.one_payment_error_message));
                    }
                }

                private void showError(String message) {
                    // An empty server errmsg falls back to the network error text, so the toast is
                    // never blank.
                    message = TextUtils.isEmpty(message) ?
                            view.getString(R.string.one_payment_error_net) : message;
                    view.showToast(message);
                    // A detail failure replaces the page with the retry view, whose click calls
                    // loadDetail again.
                    view.showRetry();
                }
            });
        }
    }

    @Override
    public void payWithChannel(DidiPrepayData.Param param, final int channel) {
        if (param != null) {
            view.showProgressDialog(context.getString(R.string.one_payment_loading), false);
            service.recharge(param, channel, context, new ResultCallback() {
                @Override
                public void onSuccess(Object tag, Object result) {
                    handleRecharge(tag, (RechargeResult) result);
                }

                private void handleRecharge(Object tag, RechargeResult result) {
                    // The progress dialog closes before any branch, so it never outlives a
                    // response.
                    view.dismissProgressDialog();
                    if (result == null) {
                        showError(view.getString(R.string.one_payment_error_message));
                    } else if (result.errno != 0) {
                        showError(result.errmsg);
                    } else {
                        // Stamped before storing because startPolling later reads
                        // rechargeResult.channel and sends it as channel_id with every query.
                        result.channel = channel;
                        view.setRechargeResult(result);
                        // Any other channel id stores the result but launches no payer.
                        if (channel == PrepayDetail.CHANNEL_ALI) {
                            view.payByAlipay(result.params);
                        } else if (channel == PrepayDetail.CHANNEL_WX) {
                            view.payByWechat(result.params);
                        }
                    }
                }

                @Override
                public void onFailure(Object tag, Throwable exception) {
                    view.dismissProgressDialog();
                    if (exception != null && (exception instanceof ConnectException
                            || exception instanceof SocketTimeoutException)) {
                        showError(view.getString(R.string.one_payment_error_net));
                    } else {
                        showError(view.getString(R.string.one_payment_error_message));
                    }
                }

                // Recharge errors only toast; the pay layout stays, so the user can press pay
                // again.
                private void showError(String message) {
                    message = TextUtils.isEmpty(message) ?
                            view.getString(R.string.one_payment_error_net) : message;
                    view.showToast(message);
                }
            });
        }
    }

    @Override
    public void startPolling(DidiPrepayData.Param param, RechargeResult rechargeResult) {
        if (param != null && rechargeResult != null) {
            view.showProgressDialog(context.getString(R.string.one_payment_is_verify), false);
            // The first query is numbered 1, and pollingTimes becomes the round limit.
            pollOrderStatus(param, rechargeResult.orderId, rechargeResult.channel,
                    rechargeResult.pollingFrequency, rechargeResult.pollingTimes, 1);
        }
    }

    /**
     * pollingAmount is the maximum number of queries and pollingCount the number of this one, sent
     * as polling_count.
     */
    private void pollOrderStatus(final DidiPrepayData.Param param, final String orderId,
                                 final int channel, final long pollingFrequency,
                                 final int pollingAmount, final int pollingCount) {
        service.queryRechargeResult(param, orderId, channel, pollingCount, new ResultCallback() {
            @Override
            public void onSuccess(Object tag, Object result) {
                handleResult(tag, (RechargeQueryResult) result);
            }

            private void handleResult(Object tag, RechargeQueryResult queryResult) {
                // A null body, a nonzero errno, status 0, an unknown status and a transport
                // failure all count as unsettled and go to retryPolling.
                if (queryResult == null) {
                    retryPolling();
                } else if (queryResult.errno != 0) {
                    retryPolling();
                } else {
                    switch (queryResult.status) {
                        case 0:
                            retryPolling();
                            break;
                        case 1:
                            // Status 1 toasts the server's errmsg and closes the screen with the
                            // success result.
                            view.dismissProgressDialog();
                            view.showToast(queryResult.errmsg);
                            view.exit(true);
                            break;
                        case 2:
                            view.dismissProgressDialog();
                            // Status 2 opens a dialog whose confirm button calls payWithChannel
                            // again with the selected channel.
                            view.showRetryDialog(queryResult.title, queryResult.desc);
                            break;
                        case 3:
                            view.dismissProgressDialog();
                            // Status 3 opens a dialog whose confirm button restarts polling from
                            // count 1.
                            view.showUpdateDialog(queryResult.title, queryResult.desc);
                            break;
                        default:
                            retryPolling();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Object tag, Throwable exception) {
                retryPolling();
            }

            private void retryPolling() {
                int tempCount = pollingCount + 1;
                // Example with pollingTimes 10 and pollingFrequency 5: queries 1 to 10 go out 5
                // seconds apart; if query 10 is still unsettled, tempCount 11 exceeds 10 and
                // polling stops after about 45 seconds of waiting.
                if (tempCount > pollingAmount) {
                    view.dismissProgressDialog();
                    // Empty title and desc make showUpdateDialog use its default strings, and its
                    // confirm button restarts polling.
                    view.showUpdateDialog("", "");
                } else {
                    // Interval and total are equal and converted from seconds to milliseconds, so
                    // only the single onFinish matters; onTick does nothing.
                    CountDownTimer cdt = new CountDownTimer(pollingFrequency * 1000, pollingFrequency * 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // Each round sends a fresh request with its own callback, keeping one
                            // query in flight per chain.
                            pollOrderStatus(param, orderId, channel, pollingFrequency,
                                    pollingAmount, pollingCount + 1);
                        }
                    };
                    cdt.start();
                }
            }
        });
    }
}
