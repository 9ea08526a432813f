/*
 * Runs on its looper's thread and dispatches on msg.what into the methods and fields of the
 * accepted-order page it holds. The page's distance and the app-wide location and car info in
 * AppState are read when each message is handled, not when it is posted.
 */
package com.melnodex.module.ui.container.page;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.melnodex.entity.driverlocation.DriverLocationInfo;
import com.melnodex.global.AppState;

import java.text.DecimalFormat;

/**
 * Work of the accepted-order page on the main thread: 801 asks for the driver (msg.obj = driver
 * id), 802 shows the driver's distance and position, 101 switches to the arrived view.
 */
final class PageHandler extends Handler {
	private final PageAcceptOrderArrived page;

	PageHandler(PageAcceptOrderArrived page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 801:
			page.checkDriver((String) msg.obj, page.orderId);
			break;
		case 802: {
			// Only a positive distance updates the ETA, given both as kilometres to one decimal
			// (distance / 1000) and as whole metres; at 0 or below the previous text stays.
			if (page.distance > 0) {
				page.driverInfoView.setEta(new DecimalFormat("0.0").format(page.distance / 1000) + "km", new DecimalFormat("0").format(page.distance) + "米");
			}
			BDLocation me = AppState.getInstance().bdLocation;
			DriverLocationInfo car = AppState.getInstance().carInfo == null ? null : AppState.getInstance().carInfo.getOrder();
			// The marker is drawn only when the passenger's own position and both driver
			// coordinates are present and non-empty; coordinates go on as strings, the driver's
			// pair first.
			if (me != null && car != null && car.getDriverLatitude() != null && car.getDriverLatitude().length() > 0
					&& car.getDriveLongitude() != null && car.getDriveLongitude().length() > 0) {
				page.showDriverMarker(car.getDriverLatitude(), car.getDriveLongitude(), String.valueOf(me.getLatitude()),
						String.valueOf(me.getLongitude()));
			}
			break;
		}
		case 101:
			page.showArrived();
			break;
		default:
			break;
		}
	}
}
