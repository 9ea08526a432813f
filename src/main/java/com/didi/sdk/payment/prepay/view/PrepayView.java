/*
 * Screen operations the prepay presenter calls: loading, detail and retry states, outcome dialogs,
 * launching a payer with recharge data, keeping the recharge result and closing.
 */
package com.didi.sdk.payment.prepay.view;

import com.didi.sdk.fastframe.view.IView;
import com.didi.sdk.payment.prepay.model.PrepayDetail;
import com.didi.sdk.payment.prepay.model.RechargeResult;

import java.util.HashMap;

public interface PrepayView extends IView {

    void showLoading();

    void showDetail(PrepayDetail detail);

    void showRetry();

    void showUpdateDialog(String title, String desc);

    void showRetryDialog(String title, String desc);

    /**
     * 支付宝支付
     */
    void payByAlipay(HashMap<String, Object> rechargeInfo);

    /**
     * 微信支付
     */
    void payByWechat(HashMap<String, Object> rechargeInfo);

    void setRechargeResult(RechargeResult result);

    /**
     * Receives true only after polling reports a successful status.
     */
    void exit(boolean isFinished);
}
