/*
 * Keeps one shared car overlay on a map. initOverlay must run first: it creates the overlay and
 * adds it to the map's overlay list. showDrivers then replaces all items and refreshes the map.
 * Until initOverlay gets a map view, or after it gets null, showDrivers does nothing.
 */
package com.melnodex.global;

import android.content.Context;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

import java.util.List;

/** The map layer with the nearby cars: one overlay, refilled with each driver list. */
public final class DriverOverlayManager {
	private static final DriverOverlayManager instance = new DriverOverlayManager();
	private ItemizedOverlay<OverlayItem> overlay;
	private MapView mapView;

	private DriverOverlayManager() {
	}

	public static DriverOverlayManager getInstance() {
		return instance;
	}

	public void initOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		if (mapView == null) {
			overlay = null;
			return;
		}
		overlay = new ItemizedOverlay<OverlayItem>(null, mapView);
		mapView.getOverlays().add(overlay);
	}

	public void showDrivers(List<OverlayItem> drivers) {
		if (overlay == null) {
			return;
		}
		overlay.removeAll();
		if (drivers != null) {
			overlay.addItem(drivers);
		}
		mapView.refresh();
	}
}
