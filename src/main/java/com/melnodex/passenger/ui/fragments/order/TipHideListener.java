package com.melnodex.passenger.ui.fragments.order;

import android.view.View;

import com.toolkit.android.common.anim.AlphaAnimator;

/**
 * The VIP order's price detail has faded out: the form takes touches again.
 */
final class TipHideListener implements AlphaAnimator.OnAnimationEndListener {
	private final FragmentVipConfirm confirm;

	TipHideListener(FragmentVipConfirm confirm) {
		this.confirm = confirm;
	}

	@Override
	public void onAnimationEnd(View view) {
		confirm.touchCoverView.setOnClickListener(null);
		confirm.touchCoverView.setVisibility(View.GONE);
	}
}
