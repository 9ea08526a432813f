package com.melnodex.module.ui.container.page;

import android.view.View;

/** The tip panel's confirm button: the chosen tip is sent for the order (reply 2026) and kept as the order's tip. */
final class PayTipClickListener implements View.OnClickListener {
	private final Page_Waiting_Order page;

	PayTipClickListener(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		String tip = page.tipView.getTipText();
		com.melnodex.global.AppState2.getInstance().setCount(Integer.parseInt(tip));
		page.addTip(page.orderId, tip);
	}
}
