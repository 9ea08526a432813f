/*
 * Click handler that behaves like the confirm handler: it runs the callback first and then
 * dismisses the popup, so a callback that throws skips the dismiss.
 */
package com.melnodex.view.order;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
	final OrderFinishPopup popup;
	final OrderCallback callback;

	SubmitClickListener(OrderFinishPopup popup, OrderCallback callback) {
		this.popup = popup;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {

		this.callback.run();
		this.popup.dismiss();
	}

}
