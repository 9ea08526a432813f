/*
 * Stores pictures as PNG files under the app's cache folder "images", one file per name, and reads
 * them back as bitmaps.
 */
package com.base.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures kept by file name in the app's cache folder ("images").
 */
public final class ImageCache {

    private ImageCache() {
    }

    private static File file(String name, Context context) {
        File dir = new File(context.getCacheDir(), "images");
        // Runs on every lookup so that putBitmap can write without a separate setup step; the
        // result is ignored.
        dir.mkdirs();
        // Slashes become underscores to keep a single file name, so "a/b.png" and "a_b.png" share
        // one file.
        return new File(dir, name.replace('/', '_'));
    }

    /** The picture kept under the name, or null. */
    public static Bitmap getBitmap(String name, Context context) {
        File f = file(name, context);
        // Also null when the file exists but cannot be decoded.
        return f.isFile() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }

    public static void putBitmap(String name, Bitmap bitmap, Context context) {
        try {
            FileOutputStream out = new FileOutputStream(file(name, context));
            try {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // not kept
        }
    }
}
