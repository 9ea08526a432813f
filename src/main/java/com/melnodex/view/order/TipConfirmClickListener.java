package com.melnodex.view.order;

import android.view.View;

final class TipConfirmClickListener implements View.OnClickListener {
	final TipView tipView;

	TipConfirmClickListener(TipView tipView) {
		this.tipView = tipView;
	}

	@Override
	public final void onClick(View v) {

		// The reduce button lowers the tip through the static TipView helper.
		TipView.reduceTip(this.tipView);

	}

}
