/*
 * Coordinates push handling for an order in progress. The constructor builds four controllers and
 * subscribes a common-message listener and a driver-position listener with the
 * OrderServicePushManager singleton. The common listener sends each message to a handler by type:
 * 2, 4, 5, 12 and 32 go to ReassignDriverController, 6 and 10 go to OrderOnBillingController, 14,
 * 18 and 19 go to OrderClosedController, and any other type goes to the waiting-arrival listener
 * as a plain ScarCommonPushMsg. Callers attach listeners through the public register methods and
 * end with finishService. Only the constructor subscribes, so nothing resubscribes after
 * finishService.
 */
package com.didi.next.psnger.business.onservice;

import android.content.Context;

import com.didi.next.psnger.business.onservice.listener.OrderClosedListener;
import com.didi.next.psnger.business.onservice.listener.OrderOnBillingListener;
import com.didi.next.psnger.business.onservice.listener.OrderPayInformationListener;
import com.didi.next.psnger.business.onservice.listener.OrderWaitingArrivalListener;
import com.didi.next.psnger.business.onservice.model.CarPosition;
import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;
import com.didi.next.psnger.business.service.OrderServicePushManager;
import com.didi.next.psnger.net.push.NextPushManager;
import com.didi.next.psnger.net.push.PushCallBackListener;

public class OrderUnderWayService {

    private PushCallBackListener<CarPosition> mDriverRealtimePositionListener;
    private NextPushManager.CommonMesssageListener mOrderStatusPushListener;
    private ReassignDriverController mReassignDriverContrl;
    private OrderOnBillingController mOrderOnBillingControl;
    private OrderClosedController mOrderClosedControl;
    private OrderWaitingArrivalListener mOrderWaitingArrivalListener;
    private OrderPayController mOrderPayControl;

    /**
     * The controllers are created before either listener is registered with the push manager, so
     * early messages find them non-null; the null checks in the switch only matter if that order
     * changes.
     */
    private void initUnderWayWork(){
        mReassignDriverContrl = new ReassignDriverController(mContext);
        mOrderOnBillingControl = new OrderOnBillingController(mContext);
        mOrderPayControl = new OrderPayController(mContext);
        mOrderClosedControl = new OrderClosedController(mContext);
        mOrderStatusPushListener = new NextPushManager.CommonMesssageListener() {

            @Override
            public void onMessageReceived(int msgType, String message, Object... obj) {
                switch (msgType) {
                    //司机改派流程
                    case 2:
                    case 4:
                    case 5:
                    case 12:
                    case 32:
                        if(mReassignDriverContrl != null){
                            mReassignDriverContrl.handleDriverPushMessage(msgType,message);
                        }
                        break;

                    //后台计费相关推送
                    case 6:
                    case 10:
                        if(mOrderOnBillingControl != null){
                            mOrderOnBillingControl.handleOrderCommonPushMessage(msgType,message);
                        }
                        break;

                    //订单结束流程相关推送
                    case 14:
                    case 18:
                    case 19:
                        if(mOrderClosedControl != null){
                            mOrderClosedControl.handleOrderClosedPushMessage(msgType,message);
                        }
                        break;

                    // The default branch covers every type not listed above; for example, type 7
                    // becomes onReceiveCommonMessage. The same waiting-arrival listener receives
                    // types 2, 4, 5, 12 and 32 through the reassign controller instead.
                    default:
                        //服务相关的等待司机到达推送
                        if(mOrderWaitingArrivalListener != null){
                            ScarCommonPushMsg pushMsg = new ScarCommonPushMsg(msgType,message);
                            mOrderWaitingArrivalListener.onReceiveCommonMessage(pushMsg);
                        }
                        break;
                }
            }
        };

        // Position updates go straight to the waiting-arrival listener and bypass every
        // controller, so they depend only on registerOrderWaitingArrivalListener.
        mDriverRealtimePositionListener = new PushCallBackListener<CarPosition>() {

            @Override
            public void onReceive(CarPosition carPosition) {
                if(mOrderWaitingArrivalListener != null){
                    mOrderWaitingArrivalListener.onDriverRealtimePositionReceived(carPosition);
                }
            }
        };
        OrderServicePushManager.getInstance().registerDriverRealtimePositionListener(mDriverRealtimePositionListener);
        OrderServicePushManager.getInstance().registerCommonPushMessageListener(mOrderStatusPushListener);

    }

    private Context mContext;

    public OrderUnderWayService(Context context){
        mContext = context;
        // mContext must be assigned before this call, because initUnderWayWork hands it to each
        // controller.
        initUnderWayWork();
    }

    public void finishService(){
        // Listeners are cleared before the unsubscribe calls, so a push delivered in between
        // reaches none of the cleared callbacks.
        unRegisterOrderWaitingArrivalListener();
        unRegisterOrderClosedListener();
        unRegisterOrderOnBillingListener();
        OrderServicePushManager.getInstance().unRegisterCommonPushMessageListener();
        OrderServicePushManager.getInstance().unRegisterDriverRealtimePositionListener();
        mOrderOnBillingControl.finishPayWork();
        mOrderPayControl.finishPayWork();
        mDriverRealtimePositionListener = null;
    }
    /**
     * 监听司机更换的相关push
     * @param listener
     */
    public void registerOrderWaitingArrivalListener(OrderWaitingArrivalListener listener){
        // The listener is stored here for default-branch and driver-position delivery. It is also
        // given to the reassign controller, which uses it for the driver-change types.
        mOrderWaitingArrivalListener = listener;
        mReassignDriverContrl.registerOrderWaitingArrivalListener(listener);
    }

    public void unRegisterOrderWaitingArrivalListener(){
        mOrderWaitingArrivalListener = null;
        mReassignDriverContrl.unRegisterOrderWaitingArrivalListener();
    }

    /**
     * 监听订单强制结束的情况
     * @param listener
     */
    public void registerOrderClosedListener(OrderClosedListener listener){
        // The service keeps no copy of this listener; the closed controller holds the only
        // reference.
        mOrderClosedControl.registerOrderClosedListener(listener);
    }

    public void unRegisterOrderClosedListener(){
        mOrderClosedControl.unRegisterOrderClosedListener();
    }

    /**
     * 监听状态改变成计费
     * @param listener
     */
    public void registerOrderOnBillingListener(OrderOnBillingListener listener){
        // Only the billing controller holds this listener, so that controller's null checks decide
        // delivery of realtime counts and types 6 and 10.
        mOrderOnBillingControl.registerOrderOnBillingListener(listener);
    }

    public void unRegisterOrderOnBillingListener(){
        mOrderOnBillingControl.unRegisterOrderOnBillingListener();
    }

    /**
     * 监听支付结果以及动态总费用
     * @param listener
     */
    public void registerOrderPayInformationListener(OrderPayInformationListener listener){
        // The pay controller keeps this listener until unRegisterOrderPayInformationListener is
        // called.
        mOrderPayControl.registerOrderPayInformationListener(listener);
    }

    public void unRegisterOrderPayInformationListener(){
        mOrderPayControl.unRegisterOrderPayInformationListener();
    }

}
