/*
 * Translates driver-change pushes into calls on one OrderWaitingArrivalListener, which
 * OrderUnderWayService registers here alongside its own copy. Types 2, 4 and 5 become plain
 * ScarCommonPushMsg callbacks. Types 12 and 32 are parsed into ScarChangeDriverResult and
 * ScarReassignDriverResult, and each result gets the raw message attached. Nothing is built or
 * parsed while no listener is set, and unlisted types are ignored.
 */
package com.didi.next.psnger.business.onservice;

import android.content.Context;

import com.didi.next.psnger.business.onservice.listener.OrderWaitingArrivalListener;
import com.didi.next.psnger.business.onservice.model.ScarChangeDriverResult;
import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;
import com.didi.next.psnger.business.onservice.model.ScarReassignDriverResult;

public class ReassignDriverController {

    private OrderWaitingArrivalListener mOrderWaitingArrivalListener;
    private Context mContext;

    protected ReassignDriverController(Context context) {
        mContext = context;
    }

    protected void registerOrderWaitingArrivalListener(OrderWaitingArrivalListener listener) {
        mOrderWaitingArrivalListener = listener;
    }

    protected void unRegisterOrderWaitingArrivalListener() {
        mOrderWaitingArrivalListener = null;
    }

    /**
     * 订单进行中，后台推送消息
     *
     * @param msgType
     * @param pushMsg
     */
    protected void handleDriverPushMessage(int msgType, String pushMsg) {

        // OrderUnderWayService forwards only types 2, 4, 5, 12 and 32 to this method, and each of
        // them has a case below.
        switch (msgType) {
            case 2:
                if (mOrderWaitingArrivalListener != null) {
                    // For types 2, 4 and 5 the listener gets only the raw type and text; which
                    // callback runs is the only difference between them.
                    ScarCommonPushMsg changingDriverPush = new ScarCommonPushMsg(msgType, pushMsg);
                    mOrderWaitingArrivalListener.onReceiveStartChangingDriver(changingDriverPush);
                }
                break;
            case 4:
                if (mOrderWaitingArrivalListener != null) {
                    ScarCommonPushMsg driverPreparedPush = new ScarCommonPushMsg(msgType, pushMsg);
                    mOrderWaitingArrivalListener.onReceiveDriverPrepared(driverPreparedPush);
                }
                break;
            case 5:
                if (mOrderWaitingArrivalListener != null) {
                    ScarCommonPushMsg driverLatePush = new ScarCommonPushMsg(msgType, pushMsg);
                    mOrderWaitingArrivalListener.onReceiveDriverLate(driverLatePush);
                }
                break;
            case 12:
                if (mOrderWaitingArrivalListener != null) {
                    // A fresh result object is parsed from the raw text. It is then given the
                    // common wrapper, so the listener sees both the parsed fields and the original
                    // type 12 and text.
                    ScarChangeDriverResult changeDriverPush = new ScarChangeDriverResult();
                    changeDriverPush.parse(pushMsg);
                    changeDriverPush.setScarCommonPushMsg(new ScarCommonPushMsg(msgType,pushMsg));
                    mOrderWaitingArrivalListener.onReceiveDriverChanged(changeDriverPush);
                }
                break;
            case 32:
                if (mOrderWaitingArrivalListener != null) {
                    // This follows the same parse-then-attach order as type 12, but builds a
                    // ScarReassignDriverResult and hands it to the recall-order callback.
                    ScarReassignDriverResult recallDriverPush = new ScarReassignDriverResult();
                    recallDriverPush.parse(pushMsg);
                    recallDriverPush.setScarCommonPushMsg(new ScarCommonPushMsg(msgType,pushMsg));
                    mOrderWaitingArrivalListener.onReceiveDriverChangedByRecallOrder(recallDriverPush);
                }
                break;
        }
    }

}
