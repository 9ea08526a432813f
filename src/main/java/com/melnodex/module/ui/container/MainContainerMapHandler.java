/*
 * Runs the main container's map updates on the handler's thread, reading and writing the
 * container's pendingItem, overlay, mapView and refreshing fields directly. Polling keeps itself
 * going: each 1004 posts the next 1004 after POLL_PERIOD, until a 1005 removes the pending one.
 */
package com.melnodex.module.ui.container;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.OverlayItem;
import com.melnodex.global.AppState;
import com.melnodex.global.DriverOverlayManager;

import java.util.List;

/**
 * Map work of MainContainer on the main thread: 1000 draws the passenger marker (msg.obj, may be
 * null), 1001 the nearby cars (a list of OverlayItem), 1004 starts the nearby-car polling (a
 * request every POLL_PERIOD ms), 1005 stops it.
 */
final class MainContainerMapHandler extends Handler {
	/**
	 * Ten seconds between nearby-car polls.
	 */
	static final long POLL_PERIOD = 10000;
	private final MainContainer container;

	MainContainerMapHandler(MainContainer container) {
		this.container = container;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			// Stored even when the overlay is null, so the container always holds the latest
			// marker.
			container.pendingItem = (OverlayItem) msg.obj;
			if (container.overlay != null) {
				container.overlay.removeAll();
				if (container.pendingItem != null) {
					container.overlay.addItem(container.pendingItem);
				}
				// The contains check keeps repeated 1000 messages from adding the overlay to the
				// map twice.
				if (container.mapView != null && !container.mapView.getOverlays().contains(container.overlay)) {
					container.mapView.getOverlays().add(container.overlay);
				}
			}
			if (container.mapView != null) {
				container.mapView.refresh();
			}
			break;
		case 1001:
			// The unchecked cast relies on the sender posting a List<OverlayItem>.
			DriverOverlayManager.getInstance().showDrivers((List<OverlayItem>) msg.obj);
			break;
		case 1004: {
			// Drops any queued poll first, so an early 1004 restarts the timer instead of starting
			// a second poll chain.
			removeMessages(1004);
			BDLocation location = AppState.getInstance().bdLocation;
			// Drivers are requested only with a known position and while no refresh is under way;
			// the car request below is sent either way.
			if (location != null && !container.refreshing) {
				MainContainer.requestDriversAround(container, String.valueOf(location.getLongitude()),
						String.valueOf(location.getLatitude()));
			}
			MainContainer.requestCars(container);
			sendEmptyMessageDelayed(1004, POLL_PERIOD);
			break;
		}
		case 1005:
			removeMessages(1004);
			break;
		default:
			break;
		}
	}
}
