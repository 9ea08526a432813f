package com.base.util.cache;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The same picture cache as {@link ImageCache}, under the name its callers use.
 */
public final class BitmapCache {

    private BitmapCache() {
    }

    public static Bitmap getCachedBitmap(String name, Context context) {
        return ImageCache.getBitmap(name, context);
    }
}
