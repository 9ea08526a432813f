package com.melnodex.module.ui.container.page;

import android.view.View;

/** The urgent-token dialog's use button: answered with choice "101". */
final class ConfirmTip101Listener implements View.OnClickListener {
	private final Page_Waiting_Order page;

	ConfirmTip101Listener(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		page.requestUseJjl(page.orderId, "101");
	}
}
