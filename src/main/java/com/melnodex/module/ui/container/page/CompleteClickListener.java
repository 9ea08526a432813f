package com.melnodex.module.ui.container.page;

import android.view.View;

/** The order-complete button: opens the get-in/get-out popup with the rating icons. */
final class CompleteClickListener implements View.OnClickListener {
	private final PageAcceptOrderArrived page;

	CompleteClickListener(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.orderPanel.show();
	}
}
