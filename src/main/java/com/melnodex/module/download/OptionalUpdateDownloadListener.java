/*
 * Handles the update button of the optional update dialog in the same way as the forced one. It
 * builds a new non-cancelable horizontal ProgressDialog and starts the download when external
 * storage is mounted. Without storage it shows the login dialog instead. That dialog's button
 * calls finishAndRelogin and only closes the update page rather than restarting the app.
 */
package com.melnodex.module.download;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

/**
 * 可选升级下载
 */
final class OptionalUpdateDownloadListener implements DialogInterface.OnClickListener {
    final AppDownLoadActivity activity;

    OptionalUpdateDownloadListener(AppDownLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle("正在下载");
        activity.progressDialog.setIndeterminate(false);
        activity.progressDialog.setMessage("请稍候...");
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setCancelable(false);
        // 若有sdcard
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String url = AppDownLoadActivity.sUpdateUrl;
            activity.startDownload();
        } else {
            activity.createLoginDialog("手机没有安装存储卡，不能更新").show();
        }
    }


}
