/*
 * Click handler for the pay button of PaymentActivity; it opens PaymentConfirmActivity, using the
 * stored activity as the launching context.
 */
package com.melnodex.module.payment;

import android.view.View;

final class PaymentConfirmClickListener implements View.OnClickListener {

	final PaymentActivity activity;

	PaymentConfirmClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PaymentConfirmActivity.launch(activity);
	}

}
