package com.melnodex.view.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnodex.global.MelnodexApp;
import com.melnodex.passenger.R;
import com.melnodex.utils.ImageCache;
import com.melnodex.utils.Logger;

/**
 * 异步加载图片类<br>
 * 该类用于从服务器下载图片 <br>
 * 
 * @see CarTypeImageDownloadTask
 * @see ImageCache
 */

public class AsynImageViewCarType extends RelativeLayout {

	/**
	 * Set by each constructor. CarTypeImageDownloadTask writes its file through this context.
	 */
	public static Context appContext;
	String imageUrl;
	ImageView imageView;
	/**
	 * Blocks a second download while one is running. CarTypeImageDownloadTask.onPostExecute resets
	 * it.
	 */
	boolean loading = false;// 下载进行中时不重复请求
	// default Icon
	private static int placeholderRes = 0;

	public AsynImageViewCarType(Context context, AttributeSet attrs) {
		super(context, attrs);

		appContext = context.getApplicationContext();
		int imgWidth = (int) MelnodexApp.getInstance().getResources()
				.getDimension(R.dimen.driver_cartype_img_width);
		int imgHeight = (int) MelnodexApp.getInstance().getResources()
				.getDimension(R.dimen.driver_cartype_img_height);

		// 设置默认的车图片
		placeholderRes = R.drawable.img_car_type_instant_default;
		imageView = new ImageView(context);
		LayoutParams params = new LayoutParams(imgWidth, imgHeight);
		imageView.setLayoutParams(params);// 设置imageView大小
		imageView.setImageResource(placeholderRes);
		addView(imageView);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	public final void setImageUrl(String urlString) {
		this.imageUrl = urlString;
		if (urlString != null && urlString.trim().length() > 0) {
			Logger.debug("AsynImageLayout", "ImageURL -> " + urlString);
			// Set only the image name as the key, to
			// make sure that it will match with the name which is used in
			// ImageCache
			String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
			Logger.debug("AsynImageLayout", "imageName=" + imageName);
			Bitmap bitmap;
			bitmap = ImageCache.loadBitmap(imageName);
			// The image is found in ImageCache
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setVisibility(View.VISIBLE);
			} else {
				// Download the image from url
				if (!loading) {
					new CarTypeImageDownloadTask(this).execute(new String[]{urlString});
					loading = true;
					Logger.debug("AsynImageLayout", "从服务器下载图片！");
				}
			}
		}
	}
}
