/*
 * Routes order-closing push messages to one registered OrderClosedListener. Types 14 and 19 go to
 * the server-closed callback, and type 18 goes to the closed-by-mis callback. OrderUnderWayService
 * forwards exactly these three types here, and any other type would be ignored.
 */
package com.didi.next.psnger.business.onservice;

import android.content.Context;

import com.didi.next.psnger.business.onservice.listener.OrderClosedListener;
import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;

public class OrderClosedController {

    private OrderClosedListener mOrderClosedListener;
    private Context mContext;

    protected OrderClosedController(Context context){
        mContext = context;
    }

    protected void registerOrderClosedListener(OrderClosedListener listener){
         mOrderClosedListener = listener;
    }

    protected void unRegisterOrderClosedListener(){
        mOrderClosedListener = null;
    }

    /**
     * 订单进行中，后台推送消息
     * @param msgType
     * @param pushMsg
     */
    protected void handleOrderClosedPushMessage(int msgType,String pushMsg){
        // The raw type and text are wrapped once, before the type check, and the same object is
        // passed to whichever callback is chosen. Nothing is delivered while no listener is
        // registered.
        ScarCommonPushMsg message = new ScarCommonPushMsg(msgType,pushMsg);
        switch (msgType) {
            case 14:
            case 19:
                if(mOrderClosedListener != null){
                    mOrderClosedListener.onReceiveOrderClosedByServer(message);
                }
                break;
            case 18:
                if(mOrderClosedListener != null){
                    mOrderClosedListener.onReceiveOrderClosedByMis(message);
                }
                break;
        }
    }

}
