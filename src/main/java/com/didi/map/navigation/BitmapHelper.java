package com.didi.map.navigation;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Scales the navigation images (drawn for a 2x screen) to the screen density set by init.
 */
public final class BitmapHelper {
	private static float density = 2f;

	private BitmapHelper() {
	}

	public static void init(Context context) {
		if (context != null) {
			density = context.getResources().getDisplayMetrics().density;
		}
	}

	private static Bitmap scaleBy(Bitmap bitmap, float factor) {
		if (bitmap == null || factor == 1f) {
			return bitmap;
		}
		int w = Math.max(1, Math.round(bitmap.getWidth() * factor));
		int h = Math.max(1, Math.round(bitmap.getHeight() * factor));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** A 2x image at the screen's density. */
	public static Bitmap scale(Bitmap bitmap) {
		return scaleBy(bitmap, density / 2f);
	}

	/** A lane arrow at the screen's density. */
	public static Bitmap transform(Bitmap bitmap) {
		return scale(bitmap);
	}

	/** A marker image at the screen's density. */
	public static Bitmap scaleMarker(Bitmap bitmap) {
		return scale(bitmap);
	}
}
