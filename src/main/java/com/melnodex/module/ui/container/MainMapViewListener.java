package com.melnodex.module.ui.container;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

/** Map events of the main container: a map snapshot becomes the picture used for sharing. */
final class MainMapViewListener implements MKMapViewListener {
	private final MelnodexMainContainer container;

	MainMapViewListener(MelnodexMainContainer container) {
		this.container = container;
	}

	@Override
	public void onMapMoveFinish() {
	}

	@Override
	public void onClickMapPoi(MapPoi poi) {
	}

	@Override
	public void onGetCurrentMap(Bitmap bitmap) {
		MelnodexMainContainer.saveShareImage(container, bitmap);
	}

	@Override
	public void onMapAnimationFinish() {
	}
}
