/*
 * Closes PersonInfoChangeActivity when its back button is clicked, by calling finish on the
 * activity given at construction.
 */
package com.melnodex.module.account;

import android.view.View;

/**
 * 返回按钮监听
 */
final class PersonInfoChangeBackClickListener implements View.OnClickListener {
    final PersonInfoChangeActivity activity;

    PersonInfoChangeBackClickListener(PersonInfoChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
