/*
 * Shows a notice image from a URL in a full-width ImageView whose height comes from a dimension
 * resource, scaled with CENTER_INSIDE. The cache is looked up by the text after the last slash. A
 * miss starts one NoticeImageLoadTask, and the loading flag blocks further tasks for this
 * instance.
 */
package com.melnodex.passenger.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.util.cache.BitmapCache;
import com.melnodex.passenger.R;

public class AsynImageViewNotice extends RelativeLayout {
    public Context context;
    ImageView imageView;
    String imageUrl;

    private static int counter = 0;
    boolean loading = false;

    public AsynImageViewNotice(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;

        imageView = new ImageView(context); 
        // getDimension returns pixels as a float; the cast drops the fraction, so 120.7 becomes
        // 120.
        int notice_height_app = (int) context.getResources().getDimension(R.dimen.notice_height_app);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, notice_height_app);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        // CENTER_INSIDE scales a larger bitmap down to fit the fixed height and never enlarges a
        // smaller one.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    public final void setImageUrl(String url) {
        this.imageUrl = url;

        if (url != null && url.trim().length() > 0) {
            String filename = url.substring(url.lastIndexOf('/') + 1);
            Bitmap bitmap = BitmapCache.getCachedBitmap(filename, context);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(ImageView.VISIBLE);
            } else {
                // Two quick calls that both miss the cache start only one task.
                if (!loading) {
                    new NoticeImageLoadTask(this).execute(url);
                    loading = true;
                }
            }
        }
    }

}
