/*
 * Downloads the image for one AsynImageView. On the background thread, it fetches the first URL
 * parameter and writes the body to an app-private file, using the static AsynImageView.appContext.
 * That context is set by an AsynImageView constructor, so one must have run before execute. On the
 * UI thread, onPostExecute clears the view's loading flag and, on "success", reloads the bitmap
 * from ImageCache by name and shows it.
 */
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

final class ImageDownloadTask extends AsyncTask
{
	/**
	 * Read and written from onPostExecute on the UI thread: imageView, imageUrl and loading.
	 */
	final AsynImageView view;

	ImageDownloadTask(AsynImageView AsynImage)
	{
		super();
		this.view = AsynImage;
	}

	protected final Object doInBackground(Object[] arrayOfObject)
	{
		// Only the first element of the parameter array is used.
		return downloadImage((String[]) arrayOfObject);
	}

	protected final void onCancelled()
	{
		super.onCancelled();
	}

	protected final void onPostExecute(Object object)
	{
		String str = (String) object;
		super.onPostExecute(str);
		// The flag is reset for every result, including failures, so a later setImageUrl can start
		// a new download.
		view.imageView.setVisibility(View.VISIBLE);
		view.loading = false;
		// The result is "success", "" for an empty URL, or null after any exception or non-200 status. Only
		// "success" triggers a reload.
		if ("success".equals(str))
		{
			Logger.debug("AsynImageLayout", "图片下载成功！");
			// setImageResource sets imageUrl to null, so a download that finishes after it changes
			// nothing.
			if (view.imageUrl == null)
			{
				return;
			}
			Bitmap localBitmap2;
			// Takes the text after the last slash, so "img/p/42.png" gives the key "42.png".
			String imageName = view.imageUrl.substring(view.imageUrl.lastIndexOf('/') + 1);
			localBitmap2 = ImageCache.loadBitmap(imageName);

			if (localBitmap2 != null)
			{
				view.imageView.setImageBitmap(localBitmap2);
			}
			else
			{
				Logger.debug("AsynImageLayout", "本地没有图片！");
			}

		}
		Logger.debug("AsynImageLayout", "图片下载，onPostExecute，result：" + str);
	}

	private static String downloadImage(String[] arrayOfString)
	{
		String str = "success";
		HttpURLConnection localHttpURLConnection = null;
		FileOutputStream fos = null;
		try
		{
			Logger.debug("AsynImageLayout", "param length-> " + arrayOfString.length);
			Logger.debug("AsynImageLayout", "param length-> " + "http://" + arrayOfString[0]);
			// An empty first element returns "" without connecting; the finally block still runs
			// with both resources null.
			if (arrayOfString[0].length() > 0)
			{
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
				localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
				localHttpURLConnection.setRequestMethod("GET");
				localHttpURLConnection.setDoOutput(false);
				localHttpURLConnection.setDoInput(true);
				// 设置 15秒连接超时
				localHttpURLConnection.setConnectTimeout(15000);// 设置连接时间15秒
				localHttpURLConnection.setReadTimeout(15000);
				localHttpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
				localHttpURLConnection.connect();// 连接

				// Any status other than 200 writes no file and sets the result to null.
				int i = localHttpURLConnection.getResponseCode();
				Logger.debug("AsynImageLayout", "imgdown，图片下载"+",conn.getResponseCode："+i);
				// If the server returned the image
				if (i == 200)
				{
					byte[] arrayOfByte = new byte[1024];
					InputStream inStream = localHttpURLConnection.getInputStream();
					// The file is named by ImageCache.getFileName on the full URL, which is the
					// name onPostExecute later loads.
					String imageName = ImageCache.getFileName(localURL.toString());
					//将文件写入android里面
					fos = AsynImageView.appContext.openFileOutput(imageName, Context.MODE_PRIVATE);
					// Copies 1024 bytes at a time until read returns -1 at end of stream.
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
			// Any exception, from URL parsing to file writing, makes the result null, so
			// onPostExecute does not reload.
			str = null;
			e.printStackTrace();
		}
		finally
		{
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
			// Closes the response stream and disconnects even after errors; an IOException from
			// that close is ignored.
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
