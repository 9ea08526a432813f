/*
 * Bitmap helpers for sampled decoding from a file, scaling with optional crop, rounded corners and
 * null-tolerant recycling. scale and toRoundCorner can recycle their input, so callers must not
 * use that bitmap afterwards.
 */
package com.didi.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

public class BitmapUtils {

    /** Decodes a file scaled down by a power of two to about size[0] x size[1]. */
    public static Bitmap decodeSampled(String path, int[] size) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions into opts, so no pixels are allocated before
        // the sample size is chosen.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        if (size != null && size.length >= 2 && size[0] > 0 && size[1] > 0) {
            // Doubles the sample while the halved size still covers the target. Example: 4000x3000
            // aiming at 1000x750 goes 1, 2, 4, then stops at 500 < 1000, decoding 1000x750.
            while (opts.outWidth / (sample * 2) >= size[0] && opts.outHeight / (sample * 2) >= size[1]) {
                sample *= 2;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Scales to width x height; CENTER_CROP keeps the aspect ratio and crops, other types
     * stretch. recycleSource recycles the given bitmap when a new one was made.
     */
    public static Bitmap scale(Bitmap src, int width, int height, ImageView.ScaleType type, boolean recycleSource) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        Bitmap out;
        if (type == ImageView.ScaleType.CENTER_CROP) {
            // The larger ratio fills both sides, and the centred translate crops the overflow.
            // Example: 200x100 into 100x100 gives s 1 and an x shift of -50, cutting 50 px off
            // each side.
            float s = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
            Matrix m = new Matrix();
            m.setScale(s, s);
            m.postTranslate((width - src.getWidth() * s) / 2f, (height - src.getHeight() * s) / 2f);
            out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(out).drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            out = Bitmap.createScaledBitmap(src, width, height, true);
        }
        // createScaledBitmap can hand back the source itself when the size already matches, and
        // recycling it then would destroy the result.
        if (recycleSource && out != src) {
            recycle(src);
        }
        return out;
    }

    public static Bitmap toRoundCorner(Bitmap src, int radius, boolean recycleSource) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        // The rounded rectangle acts as a mask; SRC_IN then keeps source pixels only where the
        // mask was drawn.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        if (recycleSource) {
            recycle(src);
        }
        return out;
    }
}
