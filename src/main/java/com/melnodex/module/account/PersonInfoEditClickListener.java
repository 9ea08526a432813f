/*
 * On a click of the edit button, hands PersonInfoActivity to its static toggleEdit method; the
 * clicked view is not read.
 */
package com.melnodex.module.account;

import android.view.View;

/**
 * 编辑按钮监听
 */
final class PersonInfoEditClickListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    PersonInfoEditClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PersonInfoActivity.toggleEdit(activity);
    }
}
