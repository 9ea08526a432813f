/*
 * Receives the rating picked in the evaluation view of NewPreviousOrderDetailActivity and shows
 * the activity's loading indicator first. It then sends the rating to evaluate_driver as a code:
 * good maps to "101", normal to "102" and bad to "103". Each case is also logged under its own
 * name.
 */
package com.melnodex.module.account;

import com.melnodex.utils.Logger;
import com.melnodex.view.payment.EvaluateCallback;
import com.melnodex.view.payment.EvaluateType;

/**
 * 订单评价事件
 */
final class OrderEvaluateCallback implements EvaluateCallback {
    final NewPreviousOrderDetailActivity activity;

    OrderEvaluateCallback(NewPreviousOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(EvaluateType type) {
        activity.showLoading("加载中...");
        switch (type) {
            case GOOD_EVALAUTE:
                Logger.log("GOOD_EVALAUTE", "GOOD_EVALAUTE");

                activity.evaluate_driver("101");
                break;
            case NORMAL_EVALAUTE:
                Logger.log("NORMAL_EVALAUTE", "NORMAL_EVALAUTE");
                activity.evaluate_driver("102");
                break;
            case BAD_EVALAUTE:
                Logger.log("BAD_EVALAUTE", "BAD_EVALAUTE");

                activity.evaluate_driver("103");
                break;
        }
    }
}
