/*
 * Answers the urgent-token dialog with "102" for the waiting page's order.
 */
package com.melnodex.module.ui.container.page;

import android.view.View;

/** The urgent-token dialog's close button: answered with choice "102". */
final class ConfirmTip102Listener implements View.OnClickListener {
	private final Page_Waiting_Order page;

	ConfirmTip102Listener(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// Disabled first, so repeated taps send only one request.
		v.setEnabled(false);
		page.requestUseJjl(page.orderId, "102");
	}
}
