package com.melnodex.passenger.ui.fragments.order;

import com.melnodex.passenger.ui.dialogs.ConfirmDialogFragment;

/**
 * The VIP order's question before booking a car type with a note (props 1): confirming sends the
 * order; the other button leaves the form.
 */
final class SubmitConfirmListener implements ConfirmDialogFragment.Listener {
	private final FragmentVipConfirm confirm;

	SubmitConfirmListener(FragmentVipConfirm confirm) {
		this.confirm = confirm;
	}

	@Override
	public void onConfirm() {
		confirm.sendOrderRequest();
	}

	@Override
	public void onCancel() {
	}
}
