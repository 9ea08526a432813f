package com.didi.next.psnger.business.response.listener;

/**
 * The order-status poll: started with a total time, a frequency and an offset (ms).
 */
public interface IOrderStatusPoll {

    void registerOrderStatusLoopListener(IOrderStatusPollRunning listener);

    void startOrderStatusLoop(long maxTimeDistanceThreshold, long requiredFrequencyTime, long diffMaxTimeDistanceThreshold);

    void stopOrderStatusLoop();

    int getLoopRunningTime();

    boolean checkPollerRunning();
}
