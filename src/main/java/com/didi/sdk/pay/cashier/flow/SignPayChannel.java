/*
 * Handles withholding agreements rather than payments. loadPayMethods fetches the withhold
 * channels and default way for the view, and startSign and startUnsign launch a signing task and
 * keep it in signTask. confirmPay then polls the server for that task's result. Each signing
 * task's finish callback marks the view as resume-pending. The interface's payment methods are
 * empty here, so submitPayment and a result listener have no effect.
 */
package com.didi.sdk.pay.cashier.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.pay.cashier.model.SignStatusResponse;
import com.didi.sdk.pay.wallet.api.PayApiClient;
import com.didi.sdk.pay.view.PayAssistDialog;
import com.didi.sdk.pay.view.PayAssistView;
import com.didi.sdk.pay.payverify.R;
import com.didi.sdk.pay.sign.SignStarter;
import com.didi.sdk.pay.sign.flow.SignDispatcher;
import com.didi.sdk.pay.sign.flow.SignPoller;
import com.didi.sdk.pay.sign.model.SignInfoResponse;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.List;

public class SignPayChannel implements PayChannel {
    /**
     * Returned by getSecondChannelCode and getFirstChannelCode respectively.
     */
    public static final int SIGN_CODE = 134;
    public static final int UNSIGN_CODE = 133;
    private PayAssistView payView;
    /**
     * Set by startSign or startUnsign, replacing any earlier task. confirmPay reads its result, so
     * one of those methods must run first; with signTask null, getSignResult throws
     * NullPointerException.
     */
    private SignDispatcher signTask;

    public SignPayChannel(PayAssistView payView) {
        this.payView = payView;
    }

    /**
     * Same shape as the recharge channel query, but every failure path shows the same
     * pay_net_work_fail toast, and success passes plain channel codes plus the server's default
     * way.
     */
    @Override
    public void loadPayMethods(final Activity activity, int version) {
        if (activity == null) {
            return;
        }
        payView.showLoading(activity.getString(R.string.cashier_loading_text));
        PayApiClient.init(activity);
        PayApiClient.getInstance().queryWithholdChannels(version, new RpcCallback() {
            @Override
            public void onSuccess(Object tag, Object response) {
                onSignStatusLoaded(tag, (SignStatusResponse) response);
            }

            public void onSignStatusLoaded(Object tag, final SignStatusResponse response) {
                super.onSuccess(tag, response);
                payView.dismissLoading();
                if (response != null && response.errorCode == 101) {
                    payView.closeDialog();
                    LoginFacade.go2LoginActivity((Context) activity, activity.getPackageName(), (Bundle) null);
                } else if (response != null && response.errorCode == 0) {
                    List<Integer> channels = response.channels;
                    if (channels == null || channels.size() == 0) {
                        ToastHelper.showToast(activity, R.string.pay_net_work_fail);
                    } else {
                        payView.showWayList(channels, response.defaultWay);
                    }
                } else {
                    ToastHelper.showToast(activity, R.string.pay_net_work_fail);
                }
            }

            @Override
            public void onFailure(Object tag, Throwable error) {
                super.onFailure(tag, error);
                payView.dismissLoading();
                ToastHelper.showToast(activity, R.string.pay_net_work_fail);
            }
        });
    }

    @Override
    public void submitPayment(Activity activity, int bizType, int channelCode, int amount) {

    }

    @Override
    public void onActivityResult(Context context, Intent data, int flow) {

    }

    @Override
    public void setPayResultListener(PayAssistDialog.AssistCallback callback) {

    }

    @Override
    public void startSign(Activity activity, int bizType) {
        // Alipay signing; the callback only sets resume-pending and leaves the result check to
        // confirmPay.
        signTask = SignStarter.signAlipay(activity, bizType, new SignDispatcher.SignFinishCallback() {
            @Override
            public void onFinish() {
                payView.setResumePending(true);
            }
        });
    }

    @Override
    public void startUnsign(Activity activity, int bizType) {
        // Starts signing through SignStarter.signWechat, not an unsign call, with the same finish
        // callback as startSign.
        signTask = SignStarter.signWechat(activity, bizType, new SignDispatcher.SignFinishCallback() {
            @Override
            public void onFinish() {
                payView.setResumePending(true);
            }
        });
    }

    @Override
    public void confirmPay(final FragmentActivity activity, int bizType) {
        if (activity == null) {
            return;
        }
        // A null sign result means there is nothing to poll, so the method returns without any
        // feedback to the view.
        SignResult signResult = signTask.getSignResult();
        if (signResult != null) {
            // Polls with the times and frequency from the sign result. Success closes the dialog
            // and records a tracking event; failure resets the view and shows hintMsg, or
            // errorMessage when hintMsg is empty.
            SignPoller.start(activity, bizType, signResult.pollingTimes, signResult.pollingFrequency, 1, new SignPoller.SignResultListener() {
                @Override
                public void onSignSuccess(SignInfoResponse response) {
                    payView.closeDialog();
                    OmegaSDK.trackEvent("tone_p_x_mmopenpay_suc_ck");
                }

                @Override
                public void onSignFailure(SignInfoResponse response) {
                    payView.reset();
                    ToastHelper.showMessage(activity, StringUtil.isEmpty(response.hintMsg) ? response.errorMessage : response.hintMsg);
                }
            });
        }
    }

    /**
     * The first code is UNSIGN_CODE (133) and the second is SIGN_CODE (134).
     */
    @Override
    public int getFirstChannelCode() {
        return UNSIGN_CODE;
    }

    @Override
    public int getSecondChannelCode() {
        return SIGN_CODE;
    }
}
