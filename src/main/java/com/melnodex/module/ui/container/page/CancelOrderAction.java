package com.melnodex.module.ui.container.page;

/** Confirmed cancel on the waiting page: the order is cancelled. */
final class CancelOrderAction implements Runnable {
	private final Page_Waiting_Order page;

	CancelOrderAction(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.cancelOrder();
	}
}
