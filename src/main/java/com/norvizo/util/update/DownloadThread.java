/*
 * Downloads the update APK off the UI thread. When external storage is mounted, it streams
 * manager.downloadUrl into download/apkName on that storage and replaces any existing file. Each
 * read stores a percentage in manager.progress and posts message 1 to manager.handler; end of
 * stream posts message 2, which leads the handler to install the file. Setting manager.cancelled
 * stops the loop once the current chunk is written. The progress dialog is dismissed after a
 * normal end, after a URL or I/O failure, or when storage is unmounted.
 */
package com.norvizo.util.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadThread extends Thread {

	final UpdateManager manager;

	DownloadThread(UpdateManager arg0) {
		super();
		manager = arg0;
	}

	public final void run() {
		try {
			// 判断SD卡是否存在，并且是否具有读写权限
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 获得存储卡的路径
				String sdpath = Environment.getExternalStorageDirectory() + "/";
				// installApk reads this same field to find the downloaded file.
				manager.downloadDir = sdpath + "download";
				URL url = new URL(manager.downloadUrl);
				// 创建连接
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// 获取文件大小
				int length = conn.getContentLength();
				// 创建输入流
				InputStream is = conn.getInputStream();
				try {

				File file = new File(manager.downloadDir);
				// 判断文件目录是否存在
				if (!file.exists()) {
					// mkdir creates only the last path level; if it fails, the FileOutputStream
					// below throws an IOException.
					file.mkdir();
				}
				File apkfile = new File(manager.downloadDir, manager.apkName);
				if (apkfile.exists())
					apkfile.delete();
				FileOutputStream fos = new FileOutputStream(apkfile);
				try {
				int count = 0;
				// 缓存
				byte buf[] = new byte[1024];
				// 写入到文件中
				do {
					int numread = is.read(buf);
					if (numread > 0)
						count += numread;
					// 计算进度条位置
					if (length > 0)
						manager.progress = (int) (((float) count / length) * 100);
					// 更新进度
					manager.handler.sendEmptyMessage(1);
					// read returns -1 at end of stream; a cancelled loop exits through the while
					// check instead and never sends message 2.
					if (numread <= 0) {
						// 下载完成
						manager.handler.sendEmptyMessage(2);
						break;
					}
					// 写入文件
					fos.write(buf, 0, numread);
				} while (!manager.cancelled);// 点击取消就停止下载.
				} finally {
					fos.close();
				}
				} finally {
					is.close();
					conn.disconnect();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 取消下载对话框显示
		manager.downloadDialog.dismiss();
	}
}
