/*
 * Maps a click on the VIP view's bad or normal button to rate -1 or 0. Any other view, in practice
 * the good button, gives rate 1.
 */
package com.melnodex.view.payment;

import android.view.View;

final class VipRateClickListener implements View.OnClickListener {
	final VipEvaluateView vipView;

	VipRateClickListener(VipEvaluateView vipView) {
		this.vipView = vipView;
	}

	@Override
	public final void onClick(View v) {

		if (v == this.vipView.badButton) {
			this.vipView.setRate(-1);
		} else if (v == this.vipView.normalButton) {
			this.vipView.setRate(0);
		} else {
			this.vipView.setRate(1);
		}
	}
}
