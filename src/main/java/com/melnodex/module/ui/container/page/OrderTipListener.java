package com.melnodex.module.ui.container.page;

import android.view.View;

/** Title bar right button while waiting: opens the tip panel. */
final class OrderTipListener implements View.OnClickListener {
	private final Page_Waiting_Order page;

	OrderTipListener(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.tipView.reset();
		page.tipView.setVisibility(View.VISIBLE);
	}
}
