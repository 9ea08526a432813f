/*
 * On a click, sets MyFundActivity's pay money view to the fixed value "10" and shows the recharge
 * value hint toast; the clicked view itself is not read.
 */
package com.melnodex.module.account;

import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;

/*
 * 充值数值按钮监听
 */
final class FundRechargeValueListener implements View.OnClickListener {
    final MyFundActivity activity;

    FundRechargeValueListener(MyFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.payMoneyView.setValue("10");
        DialogUtils.showToast(activity.getResources().getString(R.string.hint_recharge_value));
    }
}
