/*
 * Callbacks a waiting-for-response screen implements: elapsed-time updates, order-detail queries,
 * answered or timed-out outcomes, and common push messages.
 */
package com.didi.next.psnger.business.response.listener;

import com.didi.next.psnger.business.onservice.model.ScarCommonPushMsg;

/**
 * 等待应答UI界面
 */
public interface IOrderWaitingResponse {
    /**
     * 更新等待时间
     * @param mSentCnt
     * @param waitTimes
     */
    void onNotifyUpdateUI(int mSentCnt, String waitTimes);

    /**
     * 查询订单状态
     * @param depositOrderId
     */
    void onQueryOrderDetail(String depositOrderId);

    /**
     * 订单已应答
     */
    void onReceiveOrderAnswered();

    /**
     * 订单应答超时
     */
    void onReceiveOrderTimeouted();

    /**
     * Receives a common push message that arrives while the order awaits a response.
     */
    void onReceiveCommonPushMessage(ScarCommonPushMsg pushMsg);
}
