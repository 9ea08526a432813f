package com.base.util.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a picture (params: its URL), keeps it in {@link ImageCache} by file name and hands it
 * to {@link #onLoaded(Bitmap)} on the main thread (null when it could not be had).
 */
public abstract class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private final Context context;

    protected ImageDownloadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        String url = urls[0];
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b != null) {
                    ImageCache.putBitmap(url.substring(url.lastIndexOf('/') + 1), b, context);
                }
                return b;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onLoaded(bitmap);
    }

    protected abstract void onLoaded(Bitmap bitmap);
}
