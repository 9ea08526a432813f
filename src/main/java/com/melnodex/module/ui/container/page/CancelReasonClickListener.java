/*
 * Click handler that marks the second of five cancel-reason buttons on a CancelReasonPage as
 * selected, gives the other four the unselected background, and clears the page's flag1 to flag4
 * fields.
 */
package com.melnodex.module.ui.container.page;

import android.view.View;

import com.melnodex.passenger.R;

final class CancelReasonClickListener implements View.OnClickListener {
	final CancelReasonPage page;
	
	CancelReasonClickListener(CancelReasonPage _page) {
		page = _page;
	}
	
	@Override
	public final void onClick(View v) {
		// selected is set before it is tested, so the block below runs on every click.
		page.selected = true;
		if (page.selected) {
			page.reasonButton1.setBackgroundResource(R.drawable.btn_cancel_reason_unselected);
			page.reasonButton2.setBackgroundResource(R.drawable.btn_cancel_reason_selected);
			page.reasonButton3.setBackgroundResource(R.drawable.btn_cancel_reason_unselected);
			page.reasonButton4.setBackgroundResource(R.drawable.btn_cancel_reason_unselected);
			page.reasonButton5.setBackgroundResource(R.drawable.btn_cancel_reason_unselected);
			page.flag1 = false;
			page.flag2 = false;
			page.flag3 = false;
			page.flag4 = false;
		}
	}
}
