/*
 * Glide transformation that crops a bitmap to a centered square of its shorter side. It then draws
 * that square as an anti-aliased circle onto an ARGB_8888 bitmap, taken from the pool when one is
 * available and created otherwise.
 */
package com.didi.message.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {

  public CircleCropTransformation(Context context) {
    super(context);
  }


  private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
    if (source == null) return null;

    int size = Math.min(source.getWidth(), source.getHeight());

    // For a 200x100 source, size is 100, x is (200-100)/2 = 50, and y is 0.
    int x = (source.getWidth() - size) / 2;
    int y = (source.getHeight() - size) / 2;

    Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

    Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    // The circle is centered with a radius of half the side, so it touches all four edges.
    float r = size / 2f;
    canvas.drawCircle(r, r, r, paint);
    return result;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // outWidth and outHeight play no part; the result's size depends only on the source.
    return cropCircle(pool, toTransform);
  }

  /**
   * The class name serves as the id, so every instance of this transformation shares the same id.
   */
  @Override
  public String getId() {
    return getClass().getName();
  }
}
