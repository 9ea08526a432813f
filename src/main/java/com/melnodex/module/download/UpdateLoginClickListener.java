/*
 * Used as the button of createLoginDialog; it ignores its arguments and calls finishAndRelogin,
 * which closes the update page.
 */
package com.melnodex.module.download;

import android.content.DialogInterface;

/**
 * 更新登录界面
 */
final class UpdateLoginClickListener implements DialogInterface.OnClickListener{
    final AppDownLoadActivity activity;

    UpdateLoginClickListener(AppDownLoadActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finishAndRelogin();
    }
}
