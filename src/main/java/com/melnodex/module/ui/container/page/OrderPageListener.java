package com.melnodex.module.ui.container.page;

import android.view.View;

/** Title bar left button on the accepted-order page: the choice about the order in hand (on board or not). */
final class OrderPageListener implements View.OnClickListener {
	private final PageAcceptOrderArrived page;

	OrderPageListener(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.showOrderSelectDialog(PageAcceptOrderArrived.pageState == 101 ? 3 : 2);
	}
}
