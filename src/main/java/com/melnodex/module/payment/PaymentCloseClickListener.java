/*
 * Click handler that finishes the PaymentActivity it was built with, closing the payment screen.
 */
package com.melnodex.module.payment;

import android.view.View;

final class PaymentCloseClickListener implements View.OnClickListener {

	final PaymentActivity activity;

	PaymentCloseClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
