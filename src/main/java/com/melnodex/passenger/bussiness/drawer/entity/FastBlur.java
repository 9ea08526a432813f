/*
 * Blurs with a separable box filter. blur copies the source to a mutable ARGB_8888 bitmap, runs
 * boxPass along the rows into a scratch array, then along the columns back into the pixels, and
 * writes them out. A radius below 1 returns the unblurred copy.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box blur of the given radius (a horizontal then a vertical pass) and
 * returns a new bitmap; the source is left as it is.
 */
public class FastBlur {

    public Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxPass(pixels, tmp, w, h, radius, true);
        boxPass(tmp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so edge pixels average fewer samples. With r
                // = 2, i = 0 averages pixels 0 to 2 (n = 3), while an inner pixel averages 5.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    // >>> keeps alpha unsigned, so an opaque pixel adds 255 where >> would add -1.
                    a += (c >>> 24);
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] =
                        ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
