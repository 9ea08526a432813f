/*
 * Callback contract for on-service billing events: realtime fee updates, the driver starting
 * billing and a late-billing push message, each handed over as an already-parsed model object.
 */
package com.didi.next.psnger.business.onservice.listener;

import com.didi.next.psnger.business.onservice.model.CarOrderNewRealtimeCount;
import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;
import com.didi.next.psnger.business.onservice.model.ScarDriverStartBilling;

public interface OrderOnBillingListener {
    void onReceiveOrderRealtimeCountOnService(CarOrderNewRealtimeCount carOrderNewRealtimeCount);

    void onReceiveOrderStartBilling(ScarDriverStartBilling scarDriverStartBilling);

    void onReceivePassengerLateBilling(ScarCommonPushMsg msg);
}
