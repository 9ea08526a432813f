/*
 * No-op base for order-status pollers. Subclasses override each method and call super first, as
 * WaitForResponsePoller does.
 */
package com.didi.next.psnger.business.response.template;

import com.didi.next.psnger.business.response.listener.IOrderStatusPoll;
import com.didi.next.psnger.business.response.listener.IOrderStatusPollRunning;

/**
 * 轮询接口实现
 */
public class BaseOrderStatusPoller implements IOrderStatusPoll {
    @Override
    public void registerOrderStatusLoopListener(IOrderStatusPollRunning listener) {

    }

    @Override
    public void startOrderStatusLoop(long maxTimeDistanceThreshold, long requiredFrequencyTime, long diffMaxTimeDistanceThreshold) {

    }

    @Override
    public void stopOrderStatusLoop() {

    }

    @Override
    public int getLoopRunningTime() {
        // The base has no loop, so it reports zero elapsed count.
        return 0;
    }

    @Override
    public boolean checkPollerRunning() {
        // The base never runs, so it reports not running.
        return false;
    }
}
