/*
 * Contract shared by the recharge flow and the withhold-signing flow: load channels, act on the
 * chosen one, then confirmPay checks the outcome. Each implementation leaves the other flow's
 * methods empty.
 */
package com.didi.sdk.pay.cashier.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.didi.sdk.pay.view.PayAssistDialog;

/**
 * 支付渠道接口
 *
 */
public interface PayChannel {
    void startUnsign(Activity activity, int payType);

    void startSign(Activity activity, int payType);

    void confirmPay(FragmentActivity activity, int payType);

    int getFirstChannelCode();

    int getSecondChannelCode();

    /**
     * 加载支付渠道列表
     */
    void loadPayMethods(Activity activity, int version);

    /**
     * 提交支付
     */
    void submitPayment(Activity activity, int bizType, int channelCode, int amount);

    void onActivityResult(Context context, Intent intent, int requestCode);

    void setPayResultListener(PayAssistDialog.AssistCallback callback);
}
