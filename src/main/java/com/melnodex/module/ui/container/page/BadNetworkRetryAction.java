package com.melnodex.module.ui.container.page;

/** Retry after a failed order request: the waiting page is opened again with the same order, which sends it again. */
final class BadNetworkRetryAction implements Runnable {
	private final Page_Waiting_Order page;

	BadNetworkRetryAction(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.container.openPage(1002, page.extras);
	}
}
