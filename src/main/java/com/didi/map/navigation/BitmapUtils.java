package com.didi.map.navigation;

import android.graphics.Bitmap;

/** The older overlay's image scaling: BitmapHelper. */
public final class BitmapUtils {
	private BitmapUtils() {
	}

	public static Bitmap prepareMarkerBitmap(Bitmap bitmap) {
		return BitmapHelper.scaleMarker(bitmap);
	}

	public static Bitmap prepareEyeBitmap(Bitmap bitmap) {
		return BitmapHelper.scale(bitmap);
	}
}
