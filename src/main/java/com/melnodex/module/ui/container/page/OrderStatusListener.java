package com.melnodex.module.ui.container.page;

import android.view.View;

/** Title bar left button while waiting: the help pages. */
final class OrderStatusListener implements View.OnClickListener {
	private final Page_Waiting_Order page;

	OrderStatusListener(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.openHelp();
	}
}
