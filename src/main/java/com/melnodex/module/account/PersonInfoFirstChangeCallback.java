/*
 * When its action fires, starts PersonInfoChangeActivity from PersonInfoActivity with a bundle
 * whose int "which" is 1; PersonInfoSecondChangeCallback does the same with 2.
 */
package com.melnodex.module.account;

import android.os.Bundle;

import com.melnodex.view.account.ActionCallback;

/**
 * 信息修改回掉函数
 */
final class PersonInfoFirstChangeCallback implements ActionCallback {
    final PersonInfoActivity activity;

    PersonInfoFirstChangeCallback(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        Bundle bundle = new Bundle();
        bundle.putInt("which", 1);
        PersonInfoChangeActivity.start(activity, bundle);
    }
}
