/*
 * Answers a click on the recharge button of MyFundActivity with only a toast of the recharge hint
 * string; nothing else happens.
 */
package com.melnodex.module.account;

import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;

/**
 * 充值按钮监听，显示充值提示
 */
final class FundRechargeHintListener implements View.OnClickListener {
    final MyFundActivity activity;

    FundRechargeHintListener(MyFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DialogUtils.showToast(activity.getResources().getString(R.string.hint_recharge));
    }
}
