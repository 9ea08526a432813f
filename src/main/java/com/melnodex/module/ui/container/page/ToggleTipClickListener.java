package com.melnodex.module.ui.container.page;

import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtil;

/** The cancel-order button of the waiting page: asks first, then cancels (as the back key does). */
final class ToggleTipClickListener implements View.OnClickListener {
	private final Page_Waiting_Order page;

	ToggleTipClickListener(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		DialogUtil.createConfirmDialog(page.getResources().getString(R.string.dialog_cancle_order),
				page.getResources().getString(R.string.btn_continue_waiting),
				page.getResources().getString(R.string.btn_cancle_order), page.getContext(), page.cancelOrderAction).show();
	}
}
