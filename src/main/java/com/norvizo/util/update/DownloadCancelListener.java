package com.norvizo.util.update;

import android.content.DialogInterface;

/** Cancel on the download dialog: stops the download and closes the dialog. */
final class DownloadCancelListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	DownloadCancelListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.cancelDownload();
	}
}
