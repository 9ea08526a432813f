package com.didi.next.psnger.business.response.listener;

/**
 * Ticks of the order-status poll while waiting for a driver to answer.
 */
public interface IOrderStatusPollRunning {

    void onStop();

    void onTimeout();

    void onSendOrderStatusMessageByNet(int recommendType);

    void onNotifyUpdateUI(int sentCount, String waitTimes);
}
