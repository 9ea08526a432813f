package com.melnodex.module.ui.container.page;

import android.view.View;

/** Finish popup, got out: the trip is rated and closed. */
final class GetOutCallback implements com.melnodex.view.order.OrderCallback {
	private final PageAcceptOrderArrived page;

	GetOutCallback(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.submitEvaluation();
	}
}
