package com.melnodex.view.order;

import android.view.View;

final class TipHideClickListener implements View.OnClickListener {
	final TipView tipView;

	TipHideClickListener(TipView tipView) {
		this.tipView = tipView;
	}

	@Override
	public final void onClick(View v) {

		// Hiding is done by a static TipView helper given this view.
		TipView.hideTip(this.tipView);
	}

}
