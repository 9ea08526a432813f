/*
 * Hides the tip view on every click. When tipBase is in [0, 50), and tipValue is positive and
 * differs from the shared count, it stores tipValue as that count, disables reduce and forwards
 * the click to the wrapped listener.
 */
package com.melnodex.view.order;

import android.view.View;

import com.melnodex.global.AppState2;
import com.melnodex.passenger.R;

final class TipReduceClickListener implements View.OnClickListener {
	final TipView tipView;
	final View.OnClickListener listener;

	TipReduceClickListener(TipView tipView, View.OnClickListener listener) {
		this.tipView = tipView;
		this.listener = listener;

	}

	@Override
	public final void onClick(View v) {

		this.tipView.setVisibility(View.GONE);

		if ((tipView.tipBase < 50)
				&& (tipView.tipBase >= 0)
				&& (tipView.tipValue != AppState2.getInstance().getCount())
				&& (tipView.tipValue > 0)) {
			AppState2.getInstance().setCount(tipView.tipValue);
			tipView.reduceButton.setEnabled(false);
			tipView.reduceButton.setBackgroundResource(R.drawable.btn_reduce_5_yuan_disable);
			// This runs after setCount, so the wrapped listener sees the new count.
			this.listener.onClick(v);
		}
	}
}
