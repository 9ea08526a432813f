package com.melnodex.module.ui.container;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Page changes of the main container, posted by openPage (msg.what = page id, msg.obj = extras);
 * 1 (order placed from the main page) opens the waiting page.
 * Message 1002 right after setSubtitle (subtitleState 1) offers the subtitle for sharing instead.
 */
final class MainContainerHandler extends Handler {
	private final MelnodexMainContainer container;

	MainContainerHandler(MelnodexMainContainer container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		if (container.isFinishing()) {
			return;
		}
		if (msg.what == 1002 && container.subtitleState == 1) {
			container.subtitleState = 0;
			// the picture shared along is the map as it is shown now
			if (container.getMapView() != null) {
				android.graphics.Bitmap map = android.graphics.Bitmap.createBitmap(Math.max(1, container.getMapView().getWidth()),
						Math.max(1, container.getMapView().getHeight()), android.graphics.Bitmap.Config.RGB_565);
				container.getMapView().draw(new android.graphics.Canvas(map));
				container.mapListener.onGetCurrentMap(map);
			}
			new AlertDialog.Builder(container).setItems(new String[] { "Weibo", "WeChat" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						MelnodexMainContainer.shareToWeibo(container);
					} else {
						MelnodexMainContainer.shareToWeChat(container);
					}
				}
			}).show();
			return;
		}
		if (msg.what == 1) {
			// an order placed straight from the main page: the waiting page for the order in AppState
			container.showPage(1002, msg.obj instanceof Bundle ? (Bundle) msg.obj : new Bundle());
			return;
		}
		container.showPage(msg.what, msg.obj instanceof Bundle ? (Bundle) msg.obj : null);
	}
}
