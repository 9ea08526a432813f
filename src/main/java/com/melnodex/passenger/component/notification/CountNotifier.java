/*
 * Receives running fare, final fee, push message and order status updates for display, plus
 * clearing and cancelling of that display; CountNotifierFacade forwards to one implementation.
 */
package com.melnodex.passenger.component.notification;

import com.didi.next.psnger.business.onservice.model.ScarBaseFeeDetail;

public interface CountNotifier {

    void showCurrentCount(float amount);

    void showCurrentFare(float amount);

    void showCurrentAmount(String amount);

    void showTotalFee(ScarBaseFeeDetail detail);

    void showTotalFeeRounded(ScarBaseFeeDetail detail);

    void showPushMessage(String title, String content);

    void showOrderStatus(String content, String orderStatus, String orderTime, String orderID);

    void clearCountView(ScarBaseFeeDetail scarBaseFeeDetail);

    void cancel();
}
