/*
 * Stand-in for the Tuna views library (com.tunasashimi.tuna, obfuscated build): an image view that
 * shows a picture from a URL. The stand-in keeps the URL, shows a plain placeholder while it loads
 * the picture off the main thread, and then shows the picture.
 */
package com.tunasashimi.tuna;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class TunaDownload extends ImageView {
    private String url;

    public TunaDownload(Context context) {
        super(context);
    }

    public TunaDownload(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(Context context, final String url) {
        this.url = url;
        setBackgroundColor(Color.LTGRAY);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... none) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap picture) {
                if (picture != null && url.equals(TunaDownload.this.url)) {
                    setImageBitmap(picture);
                }
            }
        }.execute();
    }

    public String getUrl() {
        return url;
    }
}
