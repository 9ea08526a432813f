package com.didi.next.psnger.business.response.listener;

/**
 * Cancels an order that is still waiting for a driver.
 */
public interface IOrderWaitingResponseCancel<T> {

    void confirmCancelWaitForResponseOrder(String orderId, IOrderWaitingResponseCancelResult<T> cancelResult);
}
