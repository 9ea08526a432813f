/*
 * Answers a click on the withdraw button of MyFundActivity with a toast of the refund hint string
 * and takes no other action.
 */
package com.melnodex.module.account;

import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;

/**
 * 提现按钮监听
 */
final class FundRefundHintListener implements View.OnClickListener {
    final MyFundActivity activity;

    FundRefundHintListener(MyFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DialogUtils.showToast(activity.getResources().getString(R.string.hint_refund));
    }
}
