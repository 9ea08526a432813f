/*
 * Closes the no-driver dialog and answers it with "101" for the waiting page's order.
 */
package com.melnodex.module.ui.container.page;

import android.content.DialogInterface;

/** The no-driver dialog's keep-waiting button: answered with choice "101". */
final class DialogOk101Listener implements DialogInterface.OnClickListener {
	private final Page_Waiting_Order page;

	DialogOk101Listener(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closed first, so the dialog is gone whatever confirmOrderType does next.
		dialog.dismiss();
		page.confirmOrderType(page.orderId, "101");
	}
}
