/*
 * Glide bitmap transformation that redraws each decoded bitmap, at its own size, into an ARGB_8888
 * bitmap with rounded corners. The radius is fixed per instance in pixels from a dp value.
 * transform hands the source to roundCrop, which paints it through a shader confined to a rounded
 * rectangle, and getId folds the rounded radius into Glide's cache key.
 */
package com.didi.message.library.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that draws the bitmap with rounded corners.
 */
public class RoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels for this instance, set by the constructor and used by transform
     * and getId.
     */
    private float radius = 0f;

    public RoundTransform(Context context) {
        this(context, 4);
    }

    public RoundTransform(Context context, int dp) {
        super(context);
        Log.d("img_dev", "GlideRoundTransform: ");
        // Uses the system display density, not the context's; for example, 4 dp at density 2.0
        // gives 8 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        Log.d("img_dev", "transform: ");
        // outWidth and outHeight are not used; the output keeps the source's size.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {

        Log.d("img_dev", "roundCsrop: ");

        if (source == null) return null;

        // Takes a pooled bitmap of the exact size when one is available and allocates a new one
        // when the pool returns null.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Log.d("img_dev", "roundCrop: ");
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // With CLAMP, source pixels map 1:1 onto the canvas, and only pixels inside the rounded
        // rectangle are painted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());

        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }

    @Override
    public String getId() {
        // Instances whose radii round to the same integer share an id; for example, 8.4 px and 8.0
        // px both end in 8.
        return getClass().getName() + Math.round(radius);
    }
}
