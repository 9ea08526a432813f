/*
 * Image view that starts with a placeholder and shows the cached bitmap for a URL when one exists.
 * On a cache miss it starts an ImageLoadTask with itself, and while the loading flag is true later
 * misses start no further task.
 */
package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.util.cache.ImageCache;
import com.melnodex.passenger.R;

public class AsynImageView extends RelativeLayout {
	String url;
	ImageView imageView;
	boolean loading = false;
	public Context context;

	public AsynImageView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		context.getResources().getDimension(R.dimen.act_large_button_height);
		context.getResources().getDimension(R.dimen.act_large_button_width);
		// Field initializers run before the constructor body, so this value replaces the 0 given
		// where placeholderRes is declared.
		placeholderRes = R.drawable.place_jp_bg;
		imageView = new ImageView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setImageResource(placeholderRes);
		addView(imageView);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	private int placeholderRes = 0;

	public final void setImageRes(int image) {
		imageView.setImageResource(image);
		// Clears the stored url. setImageUrl does nothing more for null.
		setImageUrl(null);
	}

	public final void setImageSize(int width, int height) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, height);
		imageView.setLayoutParams(layoutParams);

	}

	public final void setImageUrl(final String url) {
		this.url = url;

		if (url != null && url.trim().length() > 0) {
			// The cache key is the last path segment, e.g. img/a.png gives a.png, so different
			// URLs ending in the same file name share one entry. A URL with no slash is used
			// whole.
			String key = url.substring(url.lastIndexOf('/') + 1);
			Bitmap bitmap = ImageCache.getBitmap(key, context);

			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);

				imageView.setVisibility(View.VISIBLE);

			} else if (!loading) {
				ImageLoadTask task = new ImageLoadTask(this);
				task.execute(url);

				loading = true;
			}

		}

	}

}
