/*
 * Touch listener that returns true for every event, so the view it is attached to never runs its
 * own touch handling.
 */
package com.melnodex.view.order;

import android.view.MotionEvent;
import android.view.View;

final class TipTouchListener implements View.OnTouchListener {
	final TipView tipView;

	TipTouchListener(TipView tipView) {
		this.tipView = tipView;
	}

	// Consumes all touches
	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		return true;

	}

}
