/*
 * Drives the no-password payment screen through three network stages: loading the offered
 * channels, requesting a sign link for the chosen channel, and polling for the sign result once
 * the user returns. Each stage calls the model with a callback that updates the view. Channel
 * loading retries itself every ten seconds on any error. Polling retries at the server-given
 * interval up to the server-given count. The active flag is shared by all the timers and retry
 * paths; release() clears it, which ends the loops. startPolling only works after a successful
 * requestSign has stored signResult.
 */
package com.didi.sdk.payment.nopassword.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.presenter.BasePresenter;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.nopassword.entity.SignChannelList;
import com.didi.sdk.payment.nopassword.entity.WithholdPollingResult;
import com.didi.sdk.payment.nopassword.entity.WithholdSignInfo;
import com.didi.sdk.payment.nopassword.model.NoPasswordModel;
import com.didi.sdk.payment.nopassword.model.NoPasswordModelApi;
import com.didi.sdk.payment.nopassword.view.NoPasswordView;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class NoPasswordPresenterImpl extends BasePresenter implements NoPasswordPresenter {
    private final String tag = getClass().getSimpleName();

    private NoPasswordModelApi model;
    private NoPasswordView view;
    private Context context;

    /**
     * Cleared only by release(). fetchChannels, the polling retry and the polling timer all check
     * it, so a released presenter stops scheduling new requests.
     */
    private boolean active = false;
    /**
     * Used as the delay before a failed channel load is tried again, 10000 ms.
     */
    private final int timeoutMs = 10000;
    /**
     * Used as the delay between a successful poll and closing the screen, 1500 ms.
     */
    private final int pollIntervalMs = 1500;

    /**
     * Holds the last successful sign response, stamped with the channel that was requested.
     * startPolling reads its channel, pollingFrequency and pollingTimes, and does nothing while it
     * is null.
     */
    private WithholdSignInfo signResult;

    public NoPasswordPresenterImpl(Context context, NoPasswordView view) {
        super(context, view);
        this.view = view;
        this.model = createModel(context, NoPasswordModel.class);
        this.context = context;
        this.active = true;
    }

    @Override
    public void loadPayChannels(DIdiNoPasswordData.Param param) {
        // Loading is shown once here; the retries inside fetchChannels call back into it without
        // showing loading again.
        view.showLoading();
        fetchChannels(param);
    }

    private void fetchChannels(final DIdiNoPasswordData.Param param) {
        // A null param or a released presenter sends no request. This is also what ends the
        // ten-second retry chain after release().
        if (param == null || !active) {
            return;
        }

        model.querySignChannels(param, new ResultCallback<SignChannelList>() {

            @Override
            public void onFailure(Object requester, Throwable reject) {
                // Connection and timeout failures get the network message; any other failure gets
                // the generic message.
                if (reject != null && (reject instanceof ConnectException || reject instanceof SocketTimeoutException)) {
                    showError(view.getString(R.string.one_payment_error_net));
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            @Override
            public void onSuccess(Object requester, SignChannelList result) {
                if (result == null) {
                    showError(view.getString(R.string.one_payment_error_message));
                } else if (result.errno != 0) {
                    // errmsg may be empty; showError then falls back to the network message.
                    showError(result.errmsg);
                } else {
                    view.showChannels(result.channels, result.defaultChannel);
                }
            }

            private void showError(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    msg = view.getString(R.string.one_payment_error_net);
                }
                view.showMessage(msg);
                // Every error path goes through here, so channel loading repeats until it succeeds
                // or the presenter is released.
                retry();
            }

            private void retry() {
                // The tick interval equals the duration, so onTick does no work and onFinish fires
                // once, after 10000 ms.
                new CountDownTimer(timeoutMs, timeoutMs) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        fetchChannels(param);
                    }
                }.start();
            }
        });
    }

    @Override
    public void requestSign(DIdiNoPasswordData.Param param, final int channel) {
        if (param == null) {
            return;
        }

        // The dialog stays up until the model answers; both callbacks dismiss it first, so every
        // outcome closes it.
        view.showProgressDialog(view.getString(R.string.one_payment_sign_jump), false);
        model.requestWithholdSign(param, channel, new ResultCallback<WithholdSignInfo>() {
            @Override
            public void onFailure(Object requester, Throwable reject) {
                view.dismissProgressDialog();
                if (reject != null && (reject instanceof ConnectException || reject instanceof SocketTimeoutException)) {
                    showError(view.getString(R.string.one_payment_error_net));
                } else {
                    showError(view.getString(R.string.one_payment_error_message));
                }
            }

            @Override
            public void onSuccess(Object requester, WithholdSignInfo result) {
                view.dismissProgressDialog();
                if (result == null) {
                    showError(view.getString(R.string.one_payment_error_message));
                } else if (result.errno != 0) {
                    showError(result.errmsg);
                } else {
                    // Keeping the response here, with the channel that was requested, is what lets
                    // startPolling run later.
                    signResult = result;
                    signResult.channel = channel;
                    // 133: WeChat, 134: Alipay
                    if (channel == 133) {
                        view.openWeChat(result.newSginUrl);
                    } else if (channel == 134) {
                        view.openAlipay(result.newSginUrl);
                    }
                }
            }

            // Unlike channel loading, a failed sign request is not retried; the user has to tap
            // open again.
            private void showError(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    msg = view.getString(R.string.one_payment_error_net);
                }
                view.showMessage(msg);
            }
        });
    }

    @Override
    public void startPolling(DIdiNoPasswordData.Param param) {
        if (param == null || signResult == null) {
            return;
        }

        view.showProgressDialog(view.getString(R.string.one_payment_is_querying_result), false);
        // Polling starts at attempt 1; queryResult passes the attempt number to the model on each
        // request.
        queryResult(param, signResult.channel, signResult.pollingFrequency, signResult.pollingTimes, 1);
    }

    @Override
    public void release() {
        // Only the flag changes. Callbacks already in flight still arrive, but the retry logic and
        // the timers check the flag before scheduling more work.
        active = false;
    }

    /**
     * Polls the sign status once, then schedules the next poll on failure. interval is in seconds,
     * times is the attempt limit and currentTime is the 1-based attempt number.
     */
    private void queryResult(final DIdiNoPasswordData.Param param, final int channel, final long interval, final int times, final int currentTime) {
        model.queryWithholdPolling(param, channel, currentTime, new ResultCallback<WithholdPollingResult>() {
            @Override
            public void onFailure(Object requester, Throwable reject) {
                retry();
            }

            @Override
            public void onSuccess(Object requester, WithholdPollingResult result) {
                if (result == null) {
                    retry();
                } else if (result.errno != 0) {
                    retry();
                } else {
                    // Status 1 ends polling with a toast and a delayed close, and status 2 ends it
                    // with a message. Status 0, or any other value, polls again, the same as a
                    // failed request.
                    switch (result.status) {
                        case 1:
                            view.dismissProgressDialog();
                            view.showToast(result.hintMsg);
                            // The screen closes 1500 ms later through view.exit2(), which gives
                            // the toast time to show.
                            scheduleClose();
                            OmegaSDK.trackEvent("tone_p_x_wpay_suc_ck");
                            break;
                        case 2:
                            view.dismissProgressDialog();
                            view.showMessage(result.hintMsg);
                            break;
                        case 0:
                        default:
                            retry();
                            break;
                    }
                }
            }

            private void retry() {
                if (!active) {
                    return;
                }
                // Example: with pollingTimes 3, attempts 1, 2 and 3 each may schedule another
                // poll. After attempt 3, 3 + 1 > 3, so the failure message is shown and no further
                // request is made.
                if (currentTime + 1 > times) {
                    view.dismissProgressDialog();
                    view.showMessage(view.getString(R.string.one_payment_open_nopassword_fail));
                } else {
                    // Example: pollingFrequency 2 gives a 2000 ms wait before the next attempt.
                    new CountDownTimer(interval * 1000, interval * 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // The flag is checked again because release() may have been called
                            // during the wait.
                            if (active) {
                                queryResult(param, channel, interval, times, currentTime + 1);
                            }
                        }
                    }.start();
                }
            }
        });
    }

    private void scheduleClose() {
        new CountDownTimer(pollIntervalMs, pollIntervalMs) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                view.exit2();
            }
        }.start();
    }
}
