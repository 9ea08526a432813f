package com.melnodex.module.ui.container.page;

import android.view.View;

/** Title bar right button on the accepted-order page: the share choice. */
final class OrderEventListener implements View.OnClickListener {
	private final PageAcceptOrderArrived page;

	OrderEventListener(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.container.setSubtitle(page.shareContent);
	}
}
