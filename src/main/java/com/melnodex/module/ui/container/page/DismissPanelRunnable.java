package com.melnodex.module.ui.container.page;

import android.view.View;

/** No driver has taken the order (polling action 10): the tip panel closes and the no-driver choice shows. */
final class DismissPanelRunnable implements Runnable {
	private final Page_Waiting_Order page;

	DismissPanelRunnable(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.tipView.setVisibility(View.GONE);
		page.showNoAcceptDialog();
	}
}
