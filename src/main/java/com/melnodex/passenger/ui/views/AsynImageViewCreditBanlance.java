/*
 * Image view that stretches its image to fill the layout (FIT_XY). setImageUrl shows the cached
 * bitmap keyed by the URL's last path segment; on a miss while loading is false, it starts one
 * CreditImageLoadTask with this view. clearImage empties the view.
 */
package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.util.cache.ImageCache;

public class AsynImageViewCreditBanlance extends RelativeLayout {
	String url;
	ImageView imageView;
	boolean loading = false;
	public Context context;
	private static int creditCount = 0;

	public AsynImageViewCreditBanlance(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;

		imageView = new ImageView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(imageView);

	}

	/**
	 * Clears the bitmap, any drawable resource and the background, since passing 0 removes each. A
	 * later setImageUrl can fill the view again.
	 */
	public final void clearImage() {
		if (imageView != null) {
			imageView.setImageBitmap(null);
			imageView.setImageResource(0);
			imageView.setBackgroundResource(0);
		}
	}

	public final void setImageUrl(final String url) {
		this.url = url;

		if (url != null && url.trim().length() > 0) {
			if (imageView == null) {
				return;
			}
			// For a URL ending in /c.png the key is c.png.
			String key = url.substring(url.lastIndexOf('/') + 1);
			Bitmap bitmap = ImageCache.getBitmap(key, context);

			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);

			} else if (!loading) {
				CreditImageLoadTask task = new CreditImageLoadTask(this);
				task.execute(url);
				loading = true;
			}

		}

	}
}
