/*
 * Turns a bitmap into a Base64 string of its PNG-compressed bytes, and returns an empty string
 * when the bitmap is null.
 */
package com.norvizo.util.pic;

import android.graphics.Bitmap;

import com.norvizo.core.codec.Base64Util;

import java.io.ByteArrayOutputStream;

public class BitmapEncoder {

	private static final String TAG = BitmapEncoder.class.getSimpleName();

	public BitmapEncoder() {
	}

	public static String toBase64(Bitmap bitmap) {
		String result = "";
		if (bitmap != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 90 is ignored by the compressor.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
			result = Base64Util.encode(baos.toByteArray());
		}
		return result;
	}

}
