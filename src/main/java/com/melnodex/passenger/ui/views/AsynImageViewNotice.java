/*
 * Shows an image from a URL in one full-width ImageView, using a cached bitmap when one exists and
 * otherwise starting an ImageLoadTask for it.
 */
package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.util.cache.ImageCache;
import com.melnodex.passenger.R;

/**
 * 异步加载图片
 */
public class AsynImageViewNotice extends RelativeLayout {

	private static int activeLoads = 0;

	public Context ctx;

	ImageView iv;
	String url;
	boolean processing = false;

	public AsynImageViewNotice(Context context, AttributeSet set) {
		super(context, set);

		ctx = context;
	    iv = new ImageView(context);
	    // Height comes from a dimension resource; width fills the parent.
	    int height = ((int) context.getResources().getDimension(R.dimen.home_activity_item_image_height));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, height);
		
		iv.setLayoutParams(params);

		this.addView(iv);
	}

	/**
	 * 设置图片地址：有缓存则直接显示，否则异步加载
	 * @param url 图片地址
	 */
	public void setImageUrl(String url) {
		this.url = url;
		// The URL is stored even when blank, but nothing is loaded.
		if (url == null || url.trim().length() <= 0) {
			return;
		}
		String name = url.substring(url.lastIndexOf('/') + 1);
		Bitmap bitmap = ImageCache.getBitmap(name, ctx);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			iv.setVisibility(VISIBLE);
		} else {
			// This method sets processing after starting a task and never clears it, so further
			// uncached URLs start no task here.
			if (!processing) {

				new ImageLoadTask(this).execute(url);
				processing = true;

			}
		}
	}
}
