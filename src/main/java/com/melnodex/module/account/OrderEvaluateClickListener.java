/*
 * Opens the evaluation panel of NewPreviousOrderDetailActivity on a click, by calling show on the
 * activity's paymentView.
 */
package com.melnodex.module.account;

import android.view.View;

/**
 * 订单评价按钮监听
 */
final class OrderEvaluateClickListener implements View.OnClickListener {
    final NewPreviousOrderDetailActivity activity;

    OrderEvaluateClickListener(NewPreviousOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.paymentView.show();
    }
}
