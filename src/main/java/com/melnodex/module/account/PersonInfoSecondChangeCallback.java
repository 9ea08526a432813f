/*
 * When its action fires, starts PersonInfoChangeActivity from PersonInfoActivity with a bundle
 * whose int "which" is 2, the value that sets it apart from PersonInfoFirstChangeCallback's 1.
 */
package com.melnodex.module.account;

import android.os.Bundle;

import com.melnodex.view.account.ActionCallback;

/**
 * 第二项信息修改回调函数
 */
final class PersonInfoSecondChangeCallback implements ActionCallback {
    final PersonInfoActivity activity;

    PersonInfoSecondChangeCallback(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        Bundle bundle = new Bundle();
        bundle.putInt("which", 2);
        PersonInfoChangeActivity.start(activity, bundle);
    }
}
