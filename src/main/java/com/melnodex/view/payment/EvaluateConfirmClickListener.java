/*
 * Reads the selection from the popup's icon view. If one is made, it passes the type to the
 * callback and then dismisses the popup; otherwise it shows a toast and keeps the popup open.
 */
package com.melnodex.view.payment;

import android.view.View;

import com.melnodex.utils.DialogUtils;

/**
 * 评价弹窗确定按钮
 * 
 */
final class EvaluateConfirmClickListener implements View.OnClickListener {

	final EvaluatePopup popup;
	final EvaluateCallback callback;

	EvaluateConfirmClickListener(EvaluatePopup popup, EvaluateCallback callback) {
		this.popup = popup;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {

		EvaluateType type = popup.icons.getEvaluateType();
		if (type != null) {

			callback.onSelected(type);

			popup.dismiss();
		} else {
			DialogUtils.showToast("您还没有选择评价");
		}

	}

}
