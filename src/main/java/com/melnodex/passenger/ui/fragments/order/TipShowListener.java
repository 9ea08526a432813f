package com.melnodex.passenger.ui.fragments.order;

import android.view.View;

import com.toolkit.android.common.anim.AlphaAnimator;

/**
 * The VIP order's price detail has faded in: a touch anywhere over the form closes it again.
 */
final class TipShowListener implements AlphaAnimator.OnAnimationEndListener {
	private final FragmentVipConfirm confirm;

	TipShowListener(FragmentVipConfirm confirm) {
		this.confirm = confirm;
	}

	@Override
	public void onAnimationEnd(View view) {
		confirm.touchCoverView.setVisibility(View.VISIBLE);
		confirm.touchCoverView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm.showTooltip();
			}
		});
	}
}
