package com.melnodex.module.ui.container.page;

import android.view.View;

/** The driver panel's toggle: shows or hides the driver details. */
final class ToggleClickListener implements View.OnClickListener {
	private final PageAcceptOrderArrived page;

	ToggleClickListener(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (page.driverInfoView.isShown()) {
			page.driverInfoView.hideDetails();
		} else {
			page.driverInfoView.setVisibility(View.VISIBLE);
		}
	}
}
