/*
 * Click handler that runs the order callback and then dismisses the popup. Because run comes
 * first, an exception from it leaves the popup showing.
 */
package com.melnodex.view.order;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final OrderFinishPopup popup;
	final OrderCallback callback;
		
	ConfirmClickListener(OrderFinishPopup popup,OrderCallback callback) {
		this.popup = popup;
		this.callback=callback;
	}

	@Override
	public final void onClick(View v) {

	this.callback.run();
		this.popup.dismiss();

	}
}
