/*
 * Click handler that only dismisses the order finish popup passed to its constructor, running no
 * callback.
 */
package com.melnodex.view.order;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final OrderFinishPopup popup;

	CancelClickListener(OrderFinishPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		popup.dismiss();

	}

}
