package com.melnodex.passenger.ui.fragments.usercenter.trip;

/**
 * Told by the trip list when the passenger wants to pay a trip that waits for payment.
 */
public interface BalanceDialogCallback {
	void showBalanceDialog();
}
