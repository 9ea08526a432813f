package com.melnodex.module.ui.container.page;

/** The order may use an urgent token (polling action 15): the token dialog shows. */
final class RefreshPageRunnable implements Runnable {
	private final Page_Waiting_Order page;

	RefreshPageRunnable(Page_Waiting_Order page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.showUseJjlDialog();
	}
}
