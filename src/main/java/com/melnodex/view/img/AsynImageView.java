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
 * @see ImageDownloadTask
 * @see ImageCache
 */
// 判断逻辑
// 1.如果没有URL(没有url)，显示默认头像，
// 2.如果有URL(有url)，
// 2.1 先判断本地有这个文件，就直接加载本地文件，不进行URL请求
// 2.2 如果没有文件，就向服务器端请求图片，同时在url请求期间，显示默认头像
public class AsynImageView extends RelativeLayout {

	/**
	 * Every constructor overwrites this with the application context of its own context.
	 * ImageDownloadTask opens its output file through it, so it holds the application context.
	 */
	public static Context appContext;
	String imageUrl;
	ImageView imageView;
	/**
	 * Allows only one download per view at a time, and onPostExecute clears it. A new URL set
	 * while loading starts no second download.
	 */
	boolean loading = false;// 下载进行中时不重复请求
	// default Icon
	private static int placeholderRes = 0;

	public AsynImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		appContext = context.getApplicationContext();
		int imgWidth = (int) MelnodexApp.getInstance().getResources()
				.getDimension(R.dimen.driver_avatat_img_width);
		int imgHeight = (int) MelnodexApp.getInstance().getResources()
				.getDimension(R.dimen.driver_avatat_img_height);

		// 设置默认人物头像图片
		placeholderRes = R.drawable.avart_account;
		imageView = new ImageView(context);
		LayoutParams params = new LayoutParams(imgWidth, imgHeight);
		imageView.setLayoutParams(params);// 设置imageView大小
		imageView.setImageResource(placeholderRes);
		addView(imageView);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	// 调用的setImageResource
	public final void setImageResource(int resourceID) {
		imageView.setImageResource(resourceID);
		// Clearing the URL makes a pending download's onPostExecute return early, so the download
		// cannot replace this resource.
		setImageUrl(null);
	}

	/**
	 * 设置给定位图给 imagView
	 * 
	 * @param bitmap
	 *            要设置的目标位图
	 */
	public final void setBitmap(Bitmap bitmap) {
		// A null bitmap leaves the view and the cache unchanged.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);

			if (imageUrl != null) {
				String imageName = imageUrl.substring(imageUrl
						.lastIndexOf('/') + 1);
				ImageCache.cache.put(imageName, bitmap);

				String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
				// After the bitmap is held in memory, the stored file of the same name is deleted.
				// A failed delete is ignored.
				try {
					MelnodexApp.getInstance().deleteFile(fileName);
				} catch (Exception e) {

				}
			}

		}
	}

	public final void setImageUrl(String urlString) {
		this.imageUrl = urlString;
		// A null or blank URL such as "  " is stored but keeps the current image and starts no
		// download.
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
					new ImageDownloadTask(this).execute(new String[]{urlString});
					loading = true;
					Logger.debug("AsynImageLayout", "从服务器下载图片！");
				}
			}
		}
	}
}
