/*
 * Callback contract for pushes that arrive while the passenger waits for the driver. Each method
 * receives one push model: four take the common message type, while the position update and the
 * two driver-change outcomes carry their own result types.
 */
package com.didi.next.psnger.business.onservice.listener;

import com.didi.next.psnger.business.onservice.model.CarPosition;
import com.didi.next.psnger.business.onservice.model.ScarChangeDriverResult;
import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;
import com.didi.next.psnger.business.onservice.model.ScarReassignDriverResult;

/**
 * Pushes while the passenger waits for the driver: driver position, common messages and the
 * driver-change steps.
 */
public interface OrderWaitingArrivalListener {

    void onDriverRealtimePositionReceived(CarPosition carPosition);

    void onReceiveCommonMessage(ScarCommonPushMsg pushMsg);

    void onReceiveStartChangingDriver(ScarCommonPushMsg pushMsg);

    void onReceiveDriverPrepared(ScarCommonPushMsg pushMsg);

    void onReceiveDriverLate(ScarCommonPushMsg pushMsg);

    void onReceiveDriverChanged(ScarChangeDriverResult result);

    void onReceiveDriverChangedByRecallOrder(ScarReassignDriverResult result);
}
