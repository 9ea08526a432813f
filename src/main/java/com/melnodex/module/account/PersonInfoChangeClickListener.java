/*
 * On a click, logs PersonInfoActivity's editing flag and opens the picture chooser dialog only
 * while editing is true; otherwise the click does nothing more.
 */
package com.melnodex.module.account;

import android.view.View;

import com.melnodex.utils.Logger;

/**
 * 更改按钮监听
 */
final class PersonInfoChangeClickListener implements View.OnClickListener {
    final PersonInfoActivity activity;

    PersonInfoChangeClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Logger.log("PersonInfoActivity", "isChange -> " + activity.editing);
        if (activity.editing) {
            PersonInfoActivity.showChoosePictureDialog(activity);
        }
    }
}
