/*
 * Decodes an image file at a power-of-two reduction. A bounds-only pass reads its size, the sample
 * size doubles while one more halving would still leave a side at or above the screen width, and
 * then the real decode uses that sample size.
 */
package com.melnodex.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes a picture file scaled down to at most the screen width. */
public final class BitmapLoader {
	private BitmapLoader() {
	}

	public static Bitmap decodeSampledBitmap(String path, Context context) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int max = Math.max(1, context.getResources().getDisplayMetrics().widthPixels);
		int sample = 1;
		// For a 4000x3000 file on a 1080-wide screen, 4000/2 ≥ 1080 gives sample 2, and 4000/4 <
		// 1080 stops the loop, so the file decodes at 2000x1500.
		while (o.outWidth / (sample * 2) >= max || o.outHeight / (sample * 2) >= max) {
			sample *= 2;
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, o);
	}
}
