/*
 * Shows one image that fills this RelativeLayout, taken from a drawable resource or from a URL.
 * For a URL it looks in BitmapCache by file name and, on a miss, starts an ImageLoadTask for this
 * view. The shared loading flag lets at most one task start for each instance, from either URL
 * method. setDefaultImageUrl shows a placeholder drawable before doing the same lookup.
 */
package com.melnodex.passenger.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.util.cache.BitmapCache;
import com.melnodex.passenger.R;

public class AsynImageViewCarType extends RelativeLayout {
    public Context context;
    ImageView imageView;
    String imageUrl;

    private static int counter = 0;
    boolean loading = false;

    public AsynImageViewCarType(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
    }

    public final void setImageResource(int id) {
        imageView.setImageResource(id);
        // Passing null stores no URL and skips the lookup, so the drawable just set stays on
        // screen.
        setImageUrl(null);
    }

    public final void setImageUrl(String url) {
        this.imageUrl = url;

        if (url != null && url.trim().length() > 0) {
            // The cache key is the text after the last slash: ".../cars/suv.png" gives "suv.png".
            // A URL with no slash gives index -1 + 1 = 0, so the whole string is used.
            String filename = url.substring(url.lastIndexOf('/') + 1);
            Bitmap bitmap = BitmapCache.getCachedBitmap(filename, context);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(ImageView.VISIBLE);
            } else {
                // Once set, loading stops any later cache miss from starting another task.
                if (!loading) {
                    new ImageLoadTask(this).execute(url);
                    loading = true;
                }
            }
        }
    }
    
    public final void setDefaultImageUrl(String url) {
        // The placeholder is set first, so something is shown while a cache miss waits for the
        // task.
        imageView.setImageResource(R.drawable.category_normal);
        this.imageUrl = url;

        if (url != null && url.trim().length() > 0) {
            String filename = url.substring(url.lastIndexOf('/') + 1);
            Bitmap bitmap = BitmapCache.getCachedBitmap(filename, context);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(ImageView.VISIBLE);
            } else {
                if (!loading) {
                    new ImageLoadTask(this).execute(url);
                    loading = true;
                }
            }
        }
    }

}
