package com.melnodex.module.ui.container.page;

import android.view.View;

/** The rating panel's confirm button: the rating is sent. */
final class ConfirmPayClickListener implements View.OnClickListener {
	private final PageAcceptOrderArrived page;

	ConfirmPayClickListener(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.submitEvaluation();
	}
}
