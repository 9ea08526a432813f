/*
 * Writes each offline-map state change to the log under the tag "MainContainer", with the event
 * type and state as numbers.
 */
package com.melnodex.module.ui.container;

import com.baidu.mapapi.map.MKOfflineMapListener;
import com.melnodex.utils.Logger;

/** Offline-map download events: logged. */
final class MainContainerOfflineMapListener implements MKOfflineMapListener {
	private final MainContainer container;

	MainContainerOfflineMapListener(MainContainer container) {
		this.container = container;
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		Logger.log("MainContainer", "offline map type=" + type + " state=" + state);
	}
}
