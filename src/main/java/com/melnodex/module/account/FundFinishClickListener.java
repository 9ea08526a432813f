/*
 * Closes MyFundActivity when its finish button is clicked, by calling finish on the activity given
 * at construction.
 */
package com.melnodex.module.account;

import android.view.View;

/**
 * 完成按钮监听
 */
final class FundFinishClickListener implements View.OnClickListener {
    final MyFundActivity activity;

    FundFinishClickListener(MyFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
