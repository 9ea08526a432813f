package com.melnodex.module.ui.container.page;

import android.view.View;

/** The pay button once arrived: the payment page of the order opens (page 108 with the order id). */
final class PayClickListener implements View.OnClickListener {
	private final PageAcceptOrderArrived page;

	PayClickListener(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		android.os.Bundle b = new android.os.Bundle();
		b.putString("orderid", page.orderId);
		page.container.openPage(108, b);
	}
}
