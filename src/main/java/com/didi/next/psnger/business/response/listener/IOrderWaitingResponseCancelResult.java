package com.didi.next.psnger.business.response.listener;

/**
 * Outcome of cancelling a waiting order.
 */
public interface IOrderWaitingResponseCancelResult<T> {

    void onCancelResult(T result);
}
