package com.melnodex.view.order;

import android.view.View;

final class TipHideClickListener implements View.OnClickListener {
	final TipView tipView;

	TipHideClickListener(TipView tipView) {
		this.tipView = tipView;
	}

	@Override
	public final void onClick(View v) {

		// The add button raises the tip through the static TipView helper.
		TipView.addTip(this.tipView);
	}

}
