package com.didi.next.psnger.business.onservice.listener;

import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;

/**
 * The order was closed, by the server or by customer service.
 */
public interface OrderClosedListener {

    void onReceiveOrderClosedByServer(ScarCommonPushMsg pushMsg);

    void onReceiveOrderClosedByMis(ScarCommonPushMsg pushMsg);
}
