package com.didi.next.psnger.business.onservice.listener;

import com.didi.next.psnger.business.onservice.model.CarPayResult;
import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;

/**
 * Fee detail and payment result of the order.
 */
public interface OrderPayInformationListener {

    void onReceiveOrderDynamicTotalCount(ScarDynamicFeeDetail feeDetail);

    void onReceiveOrderPayResult(CarPayResult payResult);
}
