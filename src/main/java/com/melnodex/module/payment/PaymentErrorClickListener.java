/*
 * Click handler for the left button of PaymentActivity; it keeps the activity reference, but
 * onClick does nothing.
 */
package com.melnodex.module.payment;

import android.view.View;

final class PaymentErrorClickListener implements View.OnClickListener {

	final PaymentActivity activity;

	PaymentErrorClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

	}

}
