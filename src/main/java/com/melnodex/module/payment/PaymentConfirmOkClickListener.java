/*
 * Click handler for the right button of PaymentConfirmActivity; it keeps the activity, but its
 * onClick does nothing.
 */
package com.melnodex.module.payment;

import android.view.View;

final class PaymentConfirmOkClickListener implements View.OnClickListener {

	final PaymentConfirmActivity activity;

	PaymentConfirmOkClickListener(PaymentConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

	}

}
