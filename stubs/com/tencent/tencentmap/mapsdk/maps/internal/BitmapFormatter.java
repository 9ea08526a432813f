// Stand-in for the Tencent vector map SDK class of the same name (com.tencent.tencentmap.mapsdk.maps.internal.BitmapFormatter):
// the source of a BitmapDescriptor's image (a bitmap or a resource), decoded on demand.
package com.tencent.tencentmap.mapsdk.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapFormatter {
    public static final int TYPE_BITMAP = 1;
    public static final int TYPE_RESOURCE = 2;

    private final int type;
    private Bitmap bitmap;
    private final int resourceId;

    public BitmapFormatter(Bitmap bitmap) {
        this.type = TYPE_BITMAP;
        this.bitmap = bitmap;
        this.resourceId = 0;
    }

    public BitmapFormatter(int resourceId) {
        this.type = TYPE_RESOURCE;
        this.resourceId = resourceId;
    }

    public int getType() {
        return type;
    }

    public String getCacheKey() {
        return type == TYPE_RESOURCE ? "res_" + resourceId : "bitmap_" + System.identityHashCode(bitmap);
    }

    /** A resource that is no bitmap (a shape, a layer list...) drawn at its own size. */
    private Bitmap drawableBitmap(Context context) {
        try {
            Drawable drawable = context.getResources().getDrawable(resourceId);
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(result));
            return result;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The image, decoded with the given context the first time it is needed; null if it cannot be read. */
    public Bitmap getBitmap(Context context) {
        if (bitmap != null || context == null) {
            return bitmap;
        }
        if (type == TYPE_RESOURCE) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            if (bitmap == null) {
                bitmap = drawableBitmap(context);
            }
        }
        return bitmap;
    }
}
