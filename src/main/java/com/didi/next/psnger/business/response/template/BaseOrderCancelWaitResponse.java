/*
 * Default cancel handler that implements the cancel contract with an empty body.
 */
package com.didi.next.psnger.business.response.template;

import com.didi.next.psnger.business.response.listener.IOrderWaitingResponseCancel;
import com.didi.next.psnger.business.response.listener.IOrderWaitingResponseCancelResult;

/**
 * 取消接口类
 */
public class BaseOrderCancelWaitResponse<T> implements IOrderWaitingResponseCancel<T> {

    /**
     * Does nothing and never invokes cancelResult, so a subclass must override it for a cancel to
     * produce a result.
     */
    @Override
    public void confirmCancelWaitForResponseOrder(String orderId, IOrderWaitingResponseCancelResult<T> cancelResult) {

    }
}
