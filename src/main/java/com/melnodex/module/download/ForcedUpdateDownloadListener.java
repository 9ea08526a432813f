/*
 * Handles the update button of the forced update dialog. Each click builds a new non-cancelable
 * horizontal ProgressDialog, then starts the download only when external storage is mounted.
 * Otherwise it shows the error dialog, whose button restarts the app. The dialog must exist first
 * because startDownload shows it, and onResume treats a non-null progressDialog as an update
 * already chosen.
 */
package com.melnodex.module.download;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

/**
 * 强制升级
 */
final class ForcedUpdateDownloadListener implements DialogInterface.OnClickListener {
    final AppDownLoadActivity activity;

    ForcedUpdateDownloadListener(AppDownLoadActivity activity) {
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
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String url = AppDownLoadActivity.sUpdateUrl;
            activity.startDownload();
        } else {
            activity.createErrorDialog("手机没有安装存储卡，不能更新").show();
        }
    }
}
