/*
 * Polls the server for the outcome of a sign request until it resolves or the retry budget runs
 * out. startPolling shows a loading dialog, sets retryCount to 1 and sends the first query through
 * SignService.pollSignStatus, with signCallback as the callback. signCallback either finishes on a
 * final status or calls scheduleRetry, which increments retryCount and, while it is within
 * maxRetries, waits intervalSec seconds on a CountDownTimer before querying again. cancel sets a
 * flag checked before each listener call; timers and queries already in flight still run.
 */
package com.didi.sdk.pay.sign.flow;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.pay.payverify.R;
import com.didi.sdk.pay.sign.api.SignService;
import com.didi.sdk.pay.sign.model.SignInfoResponse;

public class SignPoller {

    /**
     * Commits with commitAllowingStateLoss, so showing the dialog does not throw once the
     * activity's state has been saved, for example when a retry fires while the activity is in the
     * background.
     */
    public static class SafeLoadingDialog extends com.didi.sdk.view.dialog.LoadingDialog {

        @Override
        public void show(FragmentManager fm, String tag) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    public interface SignResultListener {
        void onSignSuccess(SignInfoResponse respInfo);

        void onSignFailure(SignInfoResponse respInfo);
    }

    protected static final int DEFAULT_RETRY_TIMES = 13;
    private FragmentActivity activity;
    private Intent intent;
    private SafeLoadingDialog loadingDialog;
    private SignResultListener resultListener;
    private SignService requester;
    private long intervalSec;                     // in seconds
    /**
     * Sent as the first argument of every pollSignStatus call; the first query carries 1.
     */
    protected int retryCount = 0;
    private int maxRetries;
    private SignInfoResponse signInfo;
    private int signType;
    /**
     * Stays 0 unless the subType constructor is used; a value of 1 swaps the failure hint for
     * sign_bank_fail.
     */
    private int subType = 0;
    private boolean cancelled = false;

    public SignPoller(FragmentActivity context, int signType, int maxRetries, long intervalSec, int subType, SignResultListener resultListener) {
        this.initialize(context, signType, maxRetries, intervalSec, resultListener);
        this.subType = subType;
    }

    public SignPoller(FragmentActivity context, int signType, int maxRetries, long intervalSec, SignResultListener resultListener) {
        this.initialize(context, signType, maxRetries, intervalSec, resultListener);
    }

    public static void start(FragmentActivity ctx, int signType, int maxRetries, long intervalSec, SignResultListener listener) {
        SignPoller t = new SignPoller(ctx, signType, maxRetries, intervalSec, listener);
        t.startPolling();
    }

    public static void start(FragmentActivity ctx, int signType, int maxRetries, long intervalSec, int subType, SignResultListener listener) {
        SignPoller t = new SignPoller(ctx, signType, maxRetries, intervalSec, subType, listener);
        t.startPolling();
    }

    /**
     * Returns the poller so the caller can call cancel later.
     */
    public static SignPoller startAndReturn(FragmentActivity ctx, int signType, int maxRetries, long intervalSec,
                                            SignResultListener listener) {
        SignPoller t = new SignPoller(ctx, signType, maxRetries, intervalSec, listener);
        t.startPolling();
        return t;
    }

    public static SignPoller startAndReturn(FragmentActivity ctx, int signType, int maxRetries, long intervalSec,
                                            int subType, SignResultListener listener) {
        SignPoller t = new SignPoller(ctx, signType, maxRetries, intervalSec, subType, listener);
        t.startPolling();
        return t;
    }

    private void initialize(FragmentActivity ctx, int signType, int maxRetries, long intervalSec,
                            SignResultListener listener) {
        this.activity = ctx;
        this.signType = signType;
        this.maxRetries = maxRetries;
        this.intervalSec = intervalSec;
        this.requester = new SignService(ctx);
        this.resultListener = listener;
    }

    public void startPolling() {
        showLoading(R.string.requiring_sign_result);
        // With maxRetries 3, queries go out with counts 1, 2 and 3; a third non-final answer
        // raises the count to 4, which exceeds 3 and ends polling. The first query is sent even
        // when maxRetries is 0.
        retryCount = 1;
        queryStatus(signType, subType);
    }

    /**
     * Reports only when at least one response arrived. If every query failed in transport, only
     * the dialog is dismissed and no listener call is made. An unknown signType gets an empty
     * prefix before sign_fail.
     */
    private void notifyFailure() {
        if (signInfo != null) {
            String prefix = "";

            if (signType == 134) {
                prefix = activity.getString(R.string.sign_alipay_prefix);
            } else if (signType == 133) {
                prefix = activity.getString(R.string.sign_wechat_prefix);
            } else if (signType == 136) {
                prefix = activity.getString(R.string.sign_bankcard_prefix);
            }

            String hintMsg = prefix + activity.getString(R.string.sign_fail);
            if (subType == 1) {
                hintMsg = activity.getString(R.string.sign_bank_fail);
            }
            signInfo.hintMsg = hintMsg;
            if (resultListener != null && !cancelled) {
                resultListener.onSignFailure(signInfo);
            }
        }
    }

    RpcCallback<SignInfoResponse> signCallback = new RpcCallback<SignInfoResponse>() {

        @Override
        public void onSuccess(SignInfoResponse resp) {
            handleSignInfo(resp);
        }

        // statuses 1 and 4 are reported as success, 2 as failure; any other status is polled again
        public void handleSignInfo(SignInfoResponse resp) {
            // Kept for every response, so a failure reported when retries run out carries the last
            // status the server returned.
            signInfo = resp;
            if (resp.signStatus == 1 || resp.signStatus == 2 || resp.signStatus == 4) {
                // The dialog is dismissed before the listener runs, so a listener that shows its
                // own UI does not sit under the loading dialog.
                dismissDialog();
                if (resp.signStatus == 1) {
                    if (resultListener != null && !cancelled) {
                        resultListener.onSignSuccess(resp);
                    }
                } else if (resp.signStatus == 2) {
                    if (resultListener != null && !cancelled) {
                        resultListener.onSignFailure(resp);
                    }
                } else if (resp.signStatus == 4) {
                    if (resultListener != null && !cancelled) {
                        resultListener.onSignSuccess(resp);
                    }
                }
            } else {
                scheduleRetry();
            }
        }

        @Override
        public void onFailure(Object tag, Throwable t) {
            super.onFailure(tag, t);
            scheduleRetry();
        }

        private void scheduleRetry() {
            retryCount++;
            if (retryCount > maxRetries) {
                dismissDialog();
                notifyFailure();
            } else {
                // The interval and tick length are equal, so there is no intermediate tick work;
                // intervalSec 3 gives one 3000 ms wait.
                new CountDownTimer(intervalSec * 1000, intervalSec * 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // Uses the retryCount already incremented by scheduleRetry.
                        queryStatus(signType, subType);
                    }
                }.start();
            }
        }

    };

    /**
     * Public callers reuse the current retryCount and the shared signCallback.
     */
    public void queryStatus(int signType, int subType) {
        requester.pollSignStatus(retryCount, signType, null, "", subType, signCallback);
    }

    /**
     * One SafeLoadingDialog is created lazily and reused; later calls only change its message.
     */
    private void showLoading(int stringResId) {
        String msg = activity.getResources().getString(stringResId);
        if (loadingDialog == null) {
            loadingDialog = new SafeLoadingDialog();
        }
        loadingDialog.setMessage(msg, false);
        showDialog(loadingDialog);
    }

    private void showDialog(SafeLoadingDialog dialog) {
        // The isAdded check keeps the same fragment from being added twice.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    private void dismissDialog() {

        // Uses dismissAllowingStateLoss for the same saved-state reason as SafeLoadingDialog.show.
        if (loadingDialog != null
                && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }

    }

    /**
     * Suppresses the success and failure callbacks, also the one when retries run out, and hides the
     * dialog.
     */
    public void cancel() {
        cancelled = true;
        dismissDialog();
    }
}
