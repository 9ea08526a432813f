package com.melnodex.module.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.global.MelnodexApp;
import com.melnodex.passenger.R;
import com.melnodex.utils.Logger;

import java.io.File;

/**
 * 版本升级类
 */
public class AppDownLoadActivity extends AbsBaseActivity {
	private static int sStatus=0;
	/**
	 *  版本升级地址
	 */
	static String sUpdateUrl = "";
	/**
	 * Set from the "update_tag" extra; onResume and UpdateCancelClickListener call equals on it,
	 * so it must be non-null by then.
	 */
	static String sUpdateTag=null;
	/**
	 *  版本升级进度条
	 */
	public ProgressDialog progressDialog;
	private int retryCount = 0;
	private String lastTag = "";
	Dialog updateDialog;
	/**
	 *   下载字节
	 */
    long downloadedBytes=0,totalBytes=1;
   	/**
   	 *  下载进度Handler
   	 */
    DownloadHandler progressHandler =new DownloadHandler(this);
    /**
     * Shared with ApkDownloadThread: true ends its copy loop, and the thread then skips the
     * failure report.
     */
    boolean paused=false;//是否暂停下载
    private Thread downloadThread = null;
    private boolean isLoading = false;
    /**
     *  网络接收
     */
    private NetworkStateReceiver networkReceiver = null;

	@Override
	public void initView() {
	}

	@Override
	public void bindListeners() {
	}

	/**
	 * 创建提示对话框
	 * 
	 * @param mes
	 *            消息内容
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public AlertDialog createErrorDialog(String mes) {
		MelnodexApp.getInstance();
		// The dialog is built on MelnodexApp.currentActivity rather than this activity, and its
		// only button restarts the app through UpdateExitClickListener.
		Activity act = MelnodexApp.currentActivity;
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(act);
		localBuilder.setIcon(android.R.drawable.ic_menu_more);
		localBuilder.setTitle("提示");
		localBuilder.setMessage(mes);
		localBuilder.setNegativeButton("确定", new UpdateExitClickListener(this));
		return localBuilder.create();
	}

	@Override
	protected boolean hasTitleBar() {
		return false;
	}

	/**
	 * 创建提示对话框，确定后结束当前界面
	 * 
	 * @param mes
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public AlertDialog createLoginDialog(String mes) {
		MelnodexApp.getInstance();
		Activity act = MelnodexApp.currentActivity;
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(act);
		localBuilder.setIcon(android.R.drawable.ic_menu_more);
		localBuilder.setTitle("提示");
		localBuilder.setMessage(mes);
		localBuilder.setNegativeButton("确定", new UpdateLoginClickListener(this));
		return localBuilder.create();
	}

	/**
	 * 结束当前界面
	 */
	public void finishAndRelogin() {
		 Bundle bundle=new Bundle();
		 bundle.putBoolean("isNeedAutoLogin", true);
		 finish();
	}

	/**
	 * 开始更新
	 */
	final void startDownload() {
		// progressDialog must already be built by one of the update listeners; the thread is kept
		// so onResume can check whether a download is still running.
		progressDialog.show();
		Thread localThread = new ApkDownloadThread(this);
		downloadThread = localThread;
		localThread.start();
	}

	/**
	 * 下载后安装
	 */
	final void installApk() {
		// The file path must stay the same as the one ApkDownloadThread writes to; the app exits
		// right after the installer is started.
		Intent localIntent = new Intent("android.intent.action.VIEW");
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setAction(Intent.ACTION_VIEW);
		localIntent.setDataAndType(
				Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DHF/Cache/TmpFile",
						"DHF_passenger.apk")),
				"application/vnd.android.package-archive");
		startActivity(localIntent);
		MelnodexApp.getInstance().exitApp();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_activity);

		Bundle localObject = getIntent().getExtras();
		if (localObject != null) {
			sUpdateUrl = "http://"+localObject.getString("update_url");
			sUpdateTag = localObject.getString("update_tag");
		} else {
			Logger.log("AppDownLoadActivity", "AppDownLoadActivity Start");
			MelnodexApp.getInstance().exitApp();
		}

	}

	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();		
		// A null progressDialog means update has not been chosen yet, so the choice dialog is
		// shown again, reusing the one already built.
		if (progressDialog == null) {
			paused=false;
			if (sUpdateTag.equals("101")) {// 强制更新
				StringBuffer hits = new StringBuffer();
				hits.append("更新后才能使用");
				if (updateDialog != null) {
					if (!updateDialog.isShowing()) {
						updateDialog.show();
					}
				} else {
					updateDialog = new AlertDialog.Builder(this)
							.setTitle("大黄蜂升级").setCancelable(false)
							.setMessage(hits.toString())
							.setPositiveButton("更新", new ForcedUpdateDownloadListener(this))
							.create();
					updateDialog.show();
				}
			} else {// 可选更新
				StringBuffer hits = new StringBuffer();
				hits.append("发现新版本, 是否更新?");
				if (updateDialog != null) {
					if (!updateDialog.isShowing()) {
						updateDialog.show();
					}
				} else {// AlertDialog非强制更新
					updateDialog = new AlertDialog.Builder(this)
							.setTitle("大黄蜂升级").setCancelable(false)
							.setMessage(hits.toString())
							.setPositiveButton("更新", new OptionalUpdateDownloadListener(this))
							.setNegativeButton("暂不更新", new UpdateCancelClickListener(this))
							.create();
					updateDialog.show();
				}
			}
		} else if (paused) { // 下载被中断后重新开始
			// Resuming after onStop: a new thread starts only if the previous one has ended, and
			// it continues from downloadedBytes via the Range header.
			paused=false;
			String url = sUpdateUrl;
			if (downloadThread == null || !downloadThread.isAlive()) {
				startDownload();
			}
		}
		// 注册广播接收者
		// registered once until onStop takes it off again (onResume also runs after a pause alone)
		if (networkReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			networkReceiver = new NetworkStateReceiver(this);
			registerReceiver(networkReceiver, filter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterReceiver(networkReceiver);
		networkReceiver = null;
		// Stops the running copy loop; the next onResume then sees paused and starts the download
		// again.
		paused = true;
	}
}
