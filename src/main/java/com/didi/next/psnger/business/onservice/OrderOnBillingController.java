/*
 * Bridges billing events of an ongoing order to one OrderOnBillingListener. The constructor
 * subscribes a realtime-count callback with the OrderServicePushManager singleton.
 * handleOrderCommonPushMessage turns push type 6 (parsed into ScarDriverStartBilling) and type 10
 * into listener calls. Every path reads the listener field at delivery time, so registering or
 * clearing it later affects pushes from the subscription that already exists.
 */
package com.didi.next.psnger.business.onservice;

import android.content.Context;

import com.didi.next.psnger.business.onservice.listener.OrderOnBillingListener;
import com.didi.next.psnger.business.onservice.model.CarOrderNewRealtimeCount;
import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;
import com.didi.next.psnger.business.onservice.model.ScarDriverStartBilling;
import com.didi.next.psnger.business.service.OrderServicePushManager;
import com.didi.next.psnger.net.push.PushCallBackListener;

public class OrderOnBillingController {

    private PushCallBackListener<CarOrderNewRealtimeCount> mOrderNewRealtimeCountListener;
    private OrderOnBillingListener mOrderOnBillingListener;
    private Context mContext;

    protected OrderOnBillingController(Context context){
        mContext = context;
        // Subscribing in the constructor makes counts flow as soon as the controller exists.
        // Counts that arrive before a listener is registered are dropped by the null check in the
        // callback.
        initPayWork();
    }

    protected void registerOrderOnBillingListener(OrderOnBillingListener listener){
        mOrderOnBillingListener = listener;
    }

    protected void unRegisterOrderOnBillingListener(){
        mOrderOnBillingListener = null;
    }

    private void initPayWork(){
        mOrderNewRealtimeCountListener = new PushCallBackListener<CarOrderNewRealtimeCount>() {

            @Override
            public void onReceive(CarOrderNewRealtimeCount countData) {
                // The check runs on each push, so a listener cleared through
                // unRegisterOrderOnBillingListener stops receiving counts without any unsubscribe.
                if(mOrderOnBillingListener != null){
                    mOrderOnBillingListener.onReceiveOrderRealtimeCountOnService(countData);
                }
            }
        };
        OrderServicePushManager.getInstance().registerOrderRealtimeCountListener(mOrderNewRealtimeCountListener);

    }

    protected void finishPayWork(){
        OrderServicePushManager.getInstance().unRegisterOrderDynamicTotalCountListener();
        OrderServicePushManager.getInstance().unRegisterOrderPayResultGotListener();
    }
    /**
     * 订单进行中，后台推送消息
     * @param msgType
     * @param pushMsg
     */
    protected void handleOrderCommonPushMessage(int msgType,String pushMsg){
        switch (msgType) {
            case 6:
                if(mOrderOnBillingListener != null){
                    // Parsing happens only when a listener exists. The common wrapper is attached
                    // so the listener can still read the original type 6 and raw text alongside
                    // the parsed fields.
                    ScarDriverStartBilling message = new ScarDriverStartBilling(pushMsg);
                    message.setScarCommonPushMsg(new ScarCommonPushMsg(msgType,pushMsg));
                    mOrderOnBillingListener.onReceiveOrderStartBilling(message);
                }
                break;
            case 10:
                if(mOrderOnBillingListener != null){
                    // Type 10 gets no parsing; the listener receives only the raw type and text.
                    ScarCommonPushMsg message = new ScarCommonPushMsg(msgType,pushMsg);
                    mOrderOnBillingListener.onReceivePassengerLateBilling(message);
                }
                break;
        }
    }

}
