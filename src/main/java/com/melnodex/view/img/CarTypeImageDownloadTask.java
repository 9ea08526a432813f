package com.melnodex.view.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.melnodex.utils.ImageCache;
import com.melnodex.utils.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Car-type variant with the same download and storage steps. It refreshes an AsynImageViewCarType
 * instead.
 */
final class CarTypeImageDownloadTask extends AsyncTask
{
	final AsynImageViewCarType view;

	CarTypeImageDownloadTask(AsynImageViewCarType AsynImage)
	{
		super();
		this.view = AsynImage;// 初始化AsynImageViewCarType
	}

	protected final Object doInBackground(Object[] arrayOfObject)
	{
		return downloadImage((String[]) arrayOfObject);// 图片下载
	}

	protected final void onCancelled()
	{
		super.onCancelled();
	}

	protected final void onPostExecute(Object object)
	{
		String str = (String) object;
		super.onPostExecute(str);
		// Runs on every result, so loading is cleared even after a failure and a retry is
		// possible.
		view.imageView.setVisibility(View.VISIBLE);
		view.loading = false;
		// Only "success" reloads the image. "" means an empty URL and null means an exception
		// occurred or the status was not 200.
		if ("success".equals(str))
		{
			Logger.debug("AsynImageLayout", "图片下载成功！");
			// Reads the view's current URL, not the downloaded one. If the URL is null, the view
			// is left unchanged.
			if (view.imageUrl == null)
			{
				return;
			}
			Bitmap localBitmap2;
			// Set the image name as key to lookup in ImageCache
			String imageName = view.imageUrl.substring(view.imageUrl.lastIndexOf('/') + 1);
			// Load the downloaded image from app cache
			localBitmap2 = ImageCache.loadBitmap(imageName);

			if (localBitmap2 != null)
			{
				// Set the downloaded image to imageview
				view.imageView.setImageBitmap(localBitmap2);

			}
			else
			{
				Logger.debug("AsynImageLayout", "本地没有图片！");
			}

		}
		Logger.debug("AsynImageLayout", "图片下载，onPostExecute，result：" + str);
	}

	// Download an Image in ImageView
	private static String downloadImage(String[] arrayOfString)
	{
		// Starts as "success". An exception or a non-200 status sets it to null, and an empty first
		// element returns "" before any connection is made.
		String str = "success";
		HttpURLConnection localHttpURLConnection = null;
		FileOutputStream fos = null;

		try
		{
			Logger.debug("AsynImageLayout", "param length-> " + arrayOfString.length);
			Logger.debug("AsynImageLayout", "param length-> " + "http://" + arrayOfString[0]);
			if (arrayOfString[0].length() > 0)// 判断图片的URL是否为空
			{
				// 转换URL地址
				URL localURL;
				if (arrayOfString[0].startsWith("http://") || arrayOfString[0].startsWith("https://"))
				{
					localURL = new URL(arrayOfString[0]);
				}
				else
				{
					localURL = new URL("http://" + arrayOfString[0]);
				}
				Logger.debug("AsynImageLayout", "param url -> " + localURL);

				// 打开网络连接
				localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
				localHttpURLConnection.setRequestMethod("GET");
				localHttpURLConnection.setDoOutput(false);
				localHttpURLConnection.setDoInput(true);
				// 设置 15秒连接超时
				localHttpURLConnection.setConnectTimeout(15000);
				localHttpURLConnection.setReadTimeout(15000);
				localHttpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
				localHttpURLConnection.connect();// 连接

				// A status other than 200 skips writing and sets the result to null.
				int i = localHttpURLConnection.getResponseCode();
				Logger.debug("AsynImageLayout", "imgdown，图片下载"+",conn.getResponseCode："+i);
				// If the server returned the image
				if (i == 200)
				{
					byte[] arrayOfByte = new byte[1024];
					// The stored name comes from ImageCache.getFileName, and the later lookup uses
					// the last path segment. Both must resolve to the same ImageCache entry for
					// the image to appear.
					InputStream inStream = localHttpURLConnection.getInputStream();
					// Set the image name as key to write to the ImageCache
					String imageName = ImageCache.getFileName(localURL.toString());

					// Write the image to app cache
					fos = AsynImageViewCarType.appContext.openFileOutput(imageName, Context.MODE_PRIVATE);
					// Stops when read returns 0 or -1, writing only the bytes actually read in
					// each 1024-byte chunk.
					for (int count = 0; (count = inStream.read(arrayOfByte)) > 0; )
					{
						fos.write(arrayOfByte, 0, count);
					}
				}
				else
				{
					str = null;
				}
			}
			else
			{
				// 空地址不下载
				return "";
			}

		}
		catch (Exception e)
		{
			str = null;
			e.printStackTrace();
		}
		finally
		{
			// Closes the file on both success and exception, and ignores close errors.
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{

				}
			}
			if (localHttpURLConnection != null)
			{
				try
				{
					localHttpURLConnection.getInputStream().close();
				}
				catch (IOException e)
				{

				}
				localHttpURLConnection.disconnect();
			}
			Logger.debug("AsynImageLayout", "imgdown,图片下载，result：" + str);
		}
		return str;
	}
}
