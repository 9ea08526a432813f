/*
 * Touches the waiting page's views, so it has to run on the main thread. It sets the tip message
 * to the added-tip hint and the amount text to the tip number, and makes the yuan label visible.
 */
package com.melnodex.module.ui.container.page;

import android.view.View;

import com.melnodex.passenger.R;

/** A polled tip total above 0: shown as the added tip. */
final class TipAddedRunnable implements Runnable {
	private final Page_Waiting_Order page;
	private final int tip;

	TipAddedRunnable(Page_Waiting_Order page, int tip) {
		this.page = page;
		this.tip = tip;
	}

	@Override
	public void run() {
		page.tipMsgText.setText(page.getResources().getString(R.string.hint_tipadded));
		page.moneyMsgText.setText(String.valueOf(tip));
		page.yuanMsgText.setVisibility(View.VISIBLE);
	}
}
