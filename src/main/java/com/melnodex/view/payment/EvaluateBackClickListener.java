/*
 * Click handler for the evaluation popup's back button. It only dismisses the popup and runs no
 * callback.
 */
package com.melnodex.view.payment;

import android.view.View;

final class EvaluateBackClickListener implements View.OnClickListener {

	final EvaluatePopup popup;

	EvaluateBackClickListener(EvaluatePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// 隐藏弹窗
		popup.dismiss();
	}

}
