/*
 * Used as the button of createErrorDialog; it restarts the app through MelnodexApp whichever
 * button index is passed.
 */
package com.melnodex.module.download;

import android.content.DialogInterface;

import com.melnodex.global.MelnodexApp;

/**
 * 关闭程序监听
 */
final class UpdateExitClickListener implements DialogInterface.OnClickListener {
    final AppDownLoadActivity activity;

    UpdateExitClickListener(AppDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MelnodexApp.getInstance().restartApp();
    }
}
