/*
 * Moves the download thread's reports onto the thread that built the manager. Message 1 copies
 * manager.progress into the progress bar, and message 2 installs the APK.
 */
package com.norvizo.util.update;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
	
	final UpdateManager manager;

	UpdateHandler(UpdateManager arg0) {
		super();
		manager = arg0;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 正在下载
		case 1:
			// 设置进度条位置
			manager.progressBar.setProgress(manager.progress);
			break;
		case 2:
			// 下载完成
			manager.installApk();
			break;
		default:
			break;
		}
	}

}
