/*
 * Handles the decline button of the optional update dialog. With tag "102" the page closes through
 * finishAndRelogin; any other tag first shows a hint dialog and then finishes the page.
 */
package com.melnodex.module.download;

import android.content.DialogInterface;

import com.melnodex.utils.DialogUtil;

/**
 * 升级取消
 */
final class UpdateCancelClickListener implements DialogInterface.OnClickListener {
    final AppDownLoadActivity activity;

    UpdateCancelClickListener(AppDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppDownLoadActivity.sUpdateTag.equals("102")) {
            activity.finishAndRelogin();
        } else {
            DialogUtil.createHintDialog("更新后才可以继续使用").show();
            activity.finish();
        }
    }
}
