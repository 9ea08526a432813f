/*
 * Positive-button handler of the update notice dialog; it dismisses the notice and then opens the
 * download dialog, which starts the download.
 */
package com.norvizo.util.update;

import android.content.DialogInterface;

final class UpdateConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	
	final UpdateManager manager;
	
	UpdateConfirmListener(UpdateManager arg0) {
		manager = arg0;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		// 显示下载对话框
		manager.showDownloadDialog();
	}

}
