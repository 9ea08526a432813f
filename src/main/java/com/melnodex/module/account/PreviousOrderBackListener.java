package com.melnodex.module.account;

import android.view.View;

/** The bill's single button ("rate the driver"): opens the rating popup. */
final class PreviousOrderBackListener implements View.OnClickListener {
	private final PreviousOrderDetialActivity activity;

	PreviousOrderBackListener(PreviousOrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.detailPresenter.show();
	}
}
