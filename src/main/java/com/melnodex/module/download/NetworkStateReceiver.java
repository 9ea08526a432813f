/*
 * Reacts to connectivity broadcasts by toggling the activity's shared paused flag, which
 * DownloadHandler also uses. Having no active network pauses the download even when no progress
 * dialog exists. A connected or non-connected state is acted on only while the activity's
 * progressDialog is non-null.
 */
package com.melnodex.module.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/*
 * 当网络状态改变时进行处理
 */
final class NetworkStateReceiver extends BroadcastReceiver {
	final AppDownLoadActivity activity;
	
	NetworkStateReceiver(AppDownLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null) {
			Toast.makeText(activity, "网络异常，下载终止", 2000).show();
			activity.paused = true;
		} else {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			NetworkInfo.State state = networkInfo.getState();
			if (NetworkInfo.State.CONNECTED == state) {
				if (activity.progressDialog != null) {
					Toast.makeText(activity, "网络恢复，下载恢复", 2000).show();
					// Only a paused download is restarted, so repeated CONNECTED broadcasts call
					// startDownload at most once until something sets paused again.
					if (activity.paused) {
						activity.paused = false;
						activity.startDownload();
					}
				}
			} else {
				// A network that exists but is not CONNECTED (for example, connecting) counts as
				// lost.
				if (activity.progressDialog != null) {
					Toast.makeText(activity, "网络异常，下载终止", 2000).show();
					activity.paused = true;
				}
			}
		}
	}
}
