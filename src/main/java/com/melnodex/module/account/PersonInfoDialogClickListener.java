/*
 * Handles the picture chooser dialog of PersonInfoActivity in two steps. An item click (which is
 * zero or more) stores its index in the static requestSeq. A button click (negative which) then
 * calls pickPicture with that stored index.
 */
package com.melnodex.module.account;

import android.content.DialogInterface;

/**
 * 选择对话框回调函数
 */
final class PersonInfoDialogClickListener implements DialogInterface.OnClickListener {
    final PersonInfoActivity activity;

    PersonInfoDialogClickListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which >= 0) {
            PersonInfoActivity.requestSeq = which;
        } else {
            PersonInfoActivity.pickPicture(activity, PersonInfoActivity.requestSeq);
        }
    }
}
