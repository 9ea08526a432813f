/*
 * Payment-screen operations implemented by PayPresenter: load the main payment info, recalculate
 * fees for a CalculationInfo and its type, create a payment from a PayRequest, and query the
 * payment result.
 */
package com.didi.sdk.payment.presenter;

import com.didi.sdk.fastframe.presenter.Presenter;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.model2.CalculationInfo;
import com.didi.sdk.payment.model2.PayInfo;

public interface PayPresenterContract extends Presenter {
    void fetchPayMain(DidiPayData.Param param);
    void calcPay(DidiPayData.Param param, CalculationInfo calculationInfo, CalculationInfo.CalculationType calculationType);
    void createPay(DidiPayData.Param param, PayInfo.PayRequest payRequest);
    void queryPayResult(DidiPayData.Param param);
}
