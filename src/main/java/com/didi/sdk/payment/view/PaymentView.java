package com.didi.sdk.payment.view;

import com.didi.sdk.fastframe.view.IView;
import com.didi.sdk.payment.model2.CalculationInfo;
import com.didi.sdk.payment.model2.PayCalculateInfo;
import com.didi.sdk.payment.model2.PayResultInfo;
import com.didi.sdk.payment.model2.PaymentInfo;

import java.util.HashMap;

/**
 * The payment page as PayPresenter drives it: the page model, recalculated fees, the parameters
 * of a created payment and the queried result.
 */
public interface PaymentView extends IView {

    /** Full-page waiting state while the page model loads. */
    void showWaiting();

    void showPaymentModel(PaymentInfo paymentInfo);

    void onCalcUpdated(PayCalculateInfo calculateInfo);

    /** A recalculation failed; calculationType is the change that was tried. */
    void onPayEvent(CalculationInfo.CalculationType calculationType);

    /** Parameters for the third-party payment of a created payment. */
    void onPayParams(HashMap<String, Object> payParams);

    /** The payment is still being processed: query its result again. */
    void retryQuery();

    void onPaySuccess(String message);

    void onResultReceived(PayResultInfo resultInfo);

    void onQueryFailed();
}
