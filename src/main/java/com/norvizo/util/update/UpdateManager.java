/*
 * Runs an in-app update of the APK at a given URL. showNoticeDialog shows a non-cancelable prompt,
 * and confirming it calls showDownloadDialog. If external storage is mounted, that method shows a
 * progress dialog and starts DownloadThread. The thread and UpdateHandler share this object's
 * package-private fields: the thread sets downloadDir and progress and checks cancelled, while the
 * handler updates progressBar and calls installApk at the end. The constructor must run on a
 * thread with a Looper, normally the UI thread, because it creates the handler there.
 */
package com.norvizo.util.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtil;
import com.norvizo.util.log.Logger;

import java.io.File;

/**
 * 版本自动升查
 */

public class UpdateManager {

	static final String TAG = UpdateManager.class.getSimpleName();

	Context context;

	Dialog downloadDialog;

	/* 下载保存路径 */
	String downloadDir;

	/* 记录进度条数量 */
	int progress;

	/* 是否取消更新 */
	boolean cancelled = false;

	/* 更新进度条 */
	ProgressBar progressBar;

	Handler handler;

	String downloadUrl = "";

	boolean forceUpdate = false;

	/**
	 * Name the download is saved under inside downloadDir and later installed from.
	 */
	String apkName = "melnodex_driver.apk";

	public UpdateManager(Context ctx, String url) {
		handler = new UpdateHandler(this);
		context = ctx;
		downloadUrl = url;
	}

	/**
	 * 安装APK内容
	 */
	void installApk() {
		// downloadDir is set by DownloadThread, so this lookup only finds the file after a
		// download has run.
		File apkfile = new File(downloadDir, apkName);
		if (!apkfile.exists()) {
			return;
		}
		try {
			Logger.debug(TAG, "ApkFile path--->" + apkfile.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 显示下载进度条对话框
	 */
	void showDownloadDialog() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (!sdCardExist) {
			// Without mounted storage nothing is downloaded, and a one-button message dialog is
			// shown instead.
			DialogUtil.createButtonsDialog(
					context, context.getString(R.dimen.mini_margin_13),
					context.getString(R.dimen.mini_margin_textview_13),
					new String[] { "确定" }, null).show();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.dimen.mini_margin_1);
		LayoutInflater factory = LayoutInflater.from(context);
		final View v = factory.inflate(R.layout.frag_creditcard_sms_verify,
				null);
		progressBar = (ProgressBar) v.findViewById(R.id.text_distance);
		builder.setView(v);
		builder.setNegativeButton(R.dimen.mini_margin_3,
				new DownloadCancelListener(this));
		downloadDialog = builder.create();
		downloadDialog.setCancelable(false); // 禁止按返回键关闭
		downloadDialog.show();
		downloadDialog.setOnDismissListener(new DownloadDismissListener(this));
		// The download runs on its own thread and reports back only through handler, which also
		// dismisses nothing itself; the thread closes downloadDialog when it ends.
		new DownloadThread(this).start();
	}

	/**
	 * 取消apk下载
	 */
	void cancelDownload() {
		// DownloadThread checks this after writing each chunk; once it stops, no install message
		// is sent.
		cancelled = true;
	}

	/**
	 * 显示更新说明对话框
	 */
	public final void showNoticeDialog(boolean compulsiveUpdate) {
		forceUpdate = compulsiveUpdate;
		try {
			Logger.info(TAG, "-------------------->showNoticeDialog");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Logger.info(TAG, "-------------------->downloadURL="
					+ downloadUrl);
		} catch (Exception e11) {
			e11.printStackTrace();
		}
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.dimen.msp_margin_bottom);
		builder.setMessage(R.dimen.msp_margin_default);
		// 更新
		builder.setPositiveButton(R.dimen.msp_dimen_40,
				(new UpdateConfirmListener(this)));
		// A forced update uses ExitClickListener on the negative button instead of
		// CancelClickListener, which only dismisses the dialog.
		if (compulsiveUpdate) {
			builder.setNegativeButton(R.dimen.mini_margin_3,
					new ExitClickListener(this));
		} else {
			builder.setNegativeButton(R.dimen.msp_dimen_input_40,
					(new CancelClickListener(this)));
		}
		Dialog noticeDialog = builder.create();
		noticeDialog.setCancelable(false); // 禁止按返回键关闭
		noticeDialog.show();
		noticeDialog.setOnDismissListener(new DismissListener(this));
	}
}
