/*
 * Hides the tip view, reloads tipValue from the shared AppState2 count and shows it through
 * valueFormat. It then sets the add and reduce buttons according to whether that value is 50.
 */
package com.melnodex.view.order;

import android.util.Log;
import android.view.View;

import com.melnodex.global.AppState2;
import com.melnodex.passenger.R;

final class TipAddClickListener implements View.OnClickListener {
	final TipView tipView;

	TipAddClickListener(TipView tipView) {
		this.tipView = tipView;
	}

	@Override
	public final void onClick(View v) {

		tipView.setVisibility(View.GONE);
		tipView.tipValue = AppState2.getInstance().getCount();

		TipView.showContent(tipView, String.format(tipView.valueFormat,
				Integer.valueOf(tipView.tipValue)));
		Log.e("b", AppState2.getInstance().getCount() + "--btnLeft.setOnClickListener");
		// Example: a count of 50 disables add and leaves reduce as it was. A count of 20 enables
		// add and disables reduce.
		if (tipView.tipValue == 50) {
			tipView.addButton.setEnabled(false);
			tipView.addButton.setBackgroundResource(R.drawable.btn_add_5_yuan_disable);
		} else {
			tipView.addButton.setEnabled(true);
			tipView.addButton.setBackgroundResource(R.drawable.btn_add_5_yuan_bg);
			tipView.reduceButton.setEnabled(false);
			tipView.reduceButton.setBackgroundResource(R.drawable.btn_reduce_5_yuan_disable);
		}
	}

}
