/*
 * Contract through which a channel presenter drives the dialog: it shows loading, errors and
 * channel rows, flags a pending confirmation for resume, opens a URL and closes.
 */
package com.didi.sdk.pay.view;

import com.didi.sdk.pay.cashier.model.PayChannelModel;

import java.util.List;

/**
 * 支付弹窗所使用的View
 *
 */
public interface PayAssistView {
    void showLoading(String info);
    void dismissLoading();
    void setResumePending(boolean args);

    void showChannels(List<PayChannelModel.Channel> args);
    void showWayList(List<Integer> payWay, int selected);

    void closeDialog();
    void showError(String info);

    void reset();

    void openAlipayUrl(String url);
}
