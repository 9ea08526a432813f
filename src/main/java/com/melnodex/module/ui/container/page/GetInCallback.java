package com.melnodex.module.ui.container.page;

import android.view.View;

/** Finish popup, got in: the passenger's position is reported (reply 2041), which opens the rating panel. */
final class GetInCallback implements com.melnodex.view.order.OrderCallback {
	private final PageAcceptOrderArrived page;

	GetInCallback(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public void run() {
		com.baidu.location.BDLocation l = com.melnodex.global.AppState.getInstance().bdLocation;
		if (l != null) {
			page.reportLocation(String.valueOf(l.getLongitude()), String.valueOf(l.getLatitude()));
		} else {
			page.showComment();
		}
	}
}
