/*
 * Presenter contract for the prepay screen: load the detail, recharge with a chosen channel, then
 * poll the recharge outcome.
 */
package com.didi.sdk.payment.prepay.presenter;

import com.didi.sdk.fastframe.presenter.IPresenter;
import com.didi.sdk.payment.DidiPrepayData;
import com.didi.sdk.payment.prepay.model.RechargeResult;

public interface PrepayPresenter extends IPresenter {

    void loadDetail(DidiPrepayData.Param param);

    void payWithChannel(DidiPrepayData.Param param, int channel);

    void startPolling(DidiPrepayData.Param param, RechargeResult rechargeResult);
}
