/*
 * A singleton facade over NextPushManager. Each method forwards to one static NextPushManager
 * call, so the register and unregister pairs for order status, driver position, common messages,
 * order counts and pay results stay in one place. Unregister methods take no argument and forward
 * the same way.
 */
package com.didi.next.psnger.business.service;

import android.content.Context;

import com.didi.next.psnger.business.onservice.model.CarOrderNewRealtimeCount;
import com.didi.next.psnger.business.onservice.model.CarPayResult;
import com.didi.next.psnger.business.onservice.model.CarPosition;
import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.didi.next.psnger.net.push.NextPushManager;
import com.didi.next.psnger.net.push.PushCallBackListener;

/**
 * Push 连接统一管理. 基础连接服务
 */
public class OrderServicePushManager {
    private OrderServicePushManager() {
    }

    /**
     * The holder class creates the instance lazily on first use.
     */
    public static OrderServicePushManager getInstance() {
        return OrderServicePushManagerHoler.INSTANCE;
    }

    public void sendOrderStatusMessage(Context context, String oid, String bizType, String token, int delaySeconds) {
        // Fixes the fifth argument at 0, so only delaySeconds varies between callers.
        NextPushManager.sendOrderStatusMessage(context, oid, bizType, token, 0, delaySeconds);
    }

    /**
     * 订单状态 Push 监听
     *
     * @param orderStateListener
     */
    public void registerOrderStatusListener(PushCallBackListener<NextOrderState> orderStateListener) {
        // Listener for order-state pushes, typed to NextOrderState.
        NextPushManager.registerOrderStatusListener(orderStateListener);
    }

    public void unRegisterOrderStatusListener() {
        NextPushManager.unregisterOrderStatusListener();
    }

    /**
     * 司机位置 Push 监听
     *
     * @param orderDriverListener
     */
    public void registerDriverRealtimePositionListener(PushCallBackListener<CarPosition> orderDriverListener) {
        // Listener for driver-position pushes, typed to CarPosition.
        NextPushManager.registerDriverPositionListener(orderDriverListener);
    }

    public void unRegisterDriverRealtimePositionListener() {
        NextPushManager.unregisterDriverPositionListener();
    }

    /**
     * 公共消息
     *
     * @param commonPushMesssageListener
     */
    public void registerCommonPushMessageListener(NextPushManager.CommonMesssageListener commonPushMesssageListener) {
        NextPushManager.registerCommonMesssageListener(commonPushMesssageListener);
    }

    public void unRegisterCommonPushMessageListener() {
        NextPushManager.unregisterCommonMesssageListener();
    }

    /**
     * 订单数变化
     *
     * @param orderRealtimeCountListener
     */
    public void registerOrderRealtimeCountListener(PushCallBackListener<CarOrderNewRealtimeCount> orderRealtimeCountListener) {
        // Listener for realtime order-count pushes, typed to CarOrderNewRealtimeCount.
        NextPushManager.registerOrderNewRealtimeCountListener(orderRealtimeCountListener);
    }

    public void unRegisterOrderRealtimeCountListener() {
        NextPushManager.unregisterOrderNewRealtimeCountListener();
    }

    /**
     * Takes a raw listener, unlike the typed registrations above.
     */
    public void registerOrderDynamicTotalCountListener(PushCallBackListener orderDynamicTotalCountListener) {
        NextPushManager.registerOrderNewTotalCount(orderDynamicTotalCountListener);
    }

    public void unRegisterOrderDynamicTotalCountListener() {
        NextPushManager.unregisterOrderNewTotalCount();
    }

    /**
     * 订单支付 push 监听
     *
     * @param payResultListener
     */
    public void registerOrderPayResultGotListener(PushCallBackListener<CarPayResult> payResultListener) {
        // Listener for payment-result pushes, typed to CarPayResult.
        NextPushManager.registerPayResultMessageListener(payResultListener);
    }

    public void unRegisterOrderPayResultGotListener() {
        NextPushManager.unregisterPayResultMessageListener();
    }

    private static class OrderServicePushManagerHoler {
        private static final OrderServicePushManager INSTANCE = new OrderServicePushManager();
    }


}
