/*
 * Click handler for the left button of PaymentConfirmActivity; it keeps the activity, but its
 * onClick does nothing.
 */
package com.melnodex.module.payment;

import android.view.View;

final class PaymentConfirmErrorClickListener implements View.OnClickListener {

	final PaymentConfirmActivity activity;

	PaymentConfirmErrorClickListener(PaymentConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

	}

}
