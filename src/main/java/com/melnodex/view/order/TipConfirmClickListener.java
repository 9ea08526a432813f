package com.melnodex.view.order;

import android.view.View;

final class TipConfirmClickListener implements View.OnClickListener {
	final TipView tipView;

	TipConfirmClickListener(TipView tipView) {
		this.tipView = tipView;
	}

	@Override
	public final void onClick(View v) {

		// Confirmation is done by a static TipView helper given this view.
		TipView.confirmTip(this.tipView);

	}

}
