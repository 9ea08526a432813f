package com.melnodex.module.webkit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Page events of the web screens (PageEventWebViewClient): 0 started (spinner on, a timeout is
 * armed), 1 finished (spinner off), 3 failed (reload offered), 2 the timeout.
 */
final class WebLoadHandler extends Handler {
	static final long TIMEOUT = 30000;
	private final WebExplorerActivity activity;

	WebLoadHandler(WebExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 0:
			activity.progressBar.setVisibility(View.VISIBLE);
			removeMessages(2);
			sendEmptyMessageDelayed(2, TIMEOUT);
			break;
		case 1:
			removeMessages(2);
			activity.progressBar.setVisibility(View.GONE);
			break;
		case 2:
			WebExplorerActivity.showTimeoutDialog(activity);
			break;
		case 3:
			removeMessages(2);
			WebExplorerActivity.showLoadFailedDialog(activity);
			break;
		default:
			break;
		}
	}
}
