/*
 * Turns integer message codes into actions on the owning download activity: a progress update,
 * install after completion, a failure toast, and a pause/resume cycle. Codes 100 and 101 schedule
 * each other five seconds apart. Once either is sent, the activity alternates between paused and a
 * fresh startDownload call, and nothing in this class stops that loop.
 */
package com.melnodex.module.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 用于处理下载进度与下载完成后处理
 * 
 */
final class DownloadHandler extends Handler {
	final AppDownLoadActivity activity;

	DownloadHandler(AppDownLoadActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 更新进度
                int value = msg.arg1;
                // arg1 carries the progress value unchanged; the sender decides its scale.
                activity.progressDialog.setProgress(value);
                break;
            case 102:
                // 下载完毕后，安装
                activity.progressDialog.cancel();
                activity.installApk();
                break;
            case 103:
                // 下载失败提示
                Toast.makeText(activity, "下载失败", 2000).show();
                break;
            case 100:
                // This is the same paused flag NetworkStateReceiver reads and writes.
                activity.paused = true;
                // 5秒后开始
                this.sendEmptyMessageDelayed(101, 5000);
                break;
            case 101:
                activity.paused = false;
                activity.startDownload();
                // Re-queues code 100, so each resume is followed five seconds later by another
                // pause.
                this.sendEmptyMessageDelayed(100, 5000);
                break;
        }
    }
}
