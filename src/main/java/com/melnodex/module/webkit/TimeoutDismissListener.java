package com.melnodex.module.webkit;

import android.content.DialogInterface;

/** The timeout notice closed: the web screen closes too. */
final class TimeoutDismissListener implements DialogInterface.OnDismissListener {
	private final WebExplorerActivity activity;

	TimeoutDismissListener(WebExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
