package com.didi.map.navigation;

import android.content.Context;
import android.graphics.Bitmap;

/** The older controller's image scaling: BitmapHelper. */
public final class DensityAdapter {
	private DensityAdapter() {
	}

	public static void init(Context context) {
		BitmapHelper.init(context);
	}

	public static Bitmap adapt(Bitmap bitmap) {
		return BitmapHelper.transform(bitmap);
	}
}
