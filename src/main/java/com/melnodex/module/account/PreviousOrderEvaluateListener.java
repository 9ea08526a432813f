package com.melnodex.module.account;

import com.melnodex.view.payment.EvaluateCallback;
import com.melnodex.view.payment.EvaluateType;

/** A rating chosen in the popup: the bill shows no more buttons. */
final class PreviousOrderEvaluateListener implements EvaluateCallback {
	private final PreviousOrderDetialActivity activity;

	PreviousOrderEvaluateListener(PreviousOrderDetialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(EvaluateType evaluateType) {
		PreviousOrderDetialActivity.access$800(activity);
	}
}
