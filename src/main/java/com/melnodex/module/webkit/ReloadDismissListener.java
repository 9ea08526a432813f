package com.melnodex.module.webkit;

import android.content.DialogInterface;

/** The load-failed notice closed: the page is loaded again. */
final class ReloadDismissListener implements DialogInterface.OnDismissListener {
	private final WebExplorerActivity activity;

	ReloadDismissListener(WebExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.loadData();
	}
}
