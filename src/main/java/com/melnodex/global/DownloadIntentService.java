/*
 * Downloads an update package to a fixed file on external storage, resuming from a byte offset
 * passed in the starting intent. Each chunk it writes advances the offset and broadcasts a
 * progress percentage. When the request ends it broadcasts either completion or failure. A failure
 * carries the offset and size under the same extra names this service reads, so a caller can start
 * it again from where it stopped.
 */
package com.melnodex.global;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadIntentService extends IntentService {
	private final static String TAG = DownloadIntentService.class.getSimpleName();
	private String updateUrl;
	private long offset = 0;
	private long fileSize = 1;

	public DownloadIntentService() {
		super(TAG);
	}

	private synchronized void download(String url) {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);

		try {
			// Asks for the bytes from offset onward; a server that honors the range answers 206.
			get.addHeader("Range", "bytes=" + offset + "-");
			HttpResponse response = client.execute(get);
			int httpCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (httpCode == 200) // the whole file, the range ignored: written again from the start
				offset = 0;
			// The total size is taken from the reply only on a fresh start. On a resume it keeps
			// the value passed in the intent, because a 206 body length covers only the remainder.
			if (offset == 0)
				fileSize = entity.getContentLength();
			InputStream is = entity.getContent();
			RandomAccessFile randomFile = null;
			File file = null;
			if (is != null) {
				File parent_dir = new File(Environment.getExternalStorageDirectory() + "/ExampleApp/Cache/TmpFile");
				if (!parent_dir.exists()) {
					parent_dir.mkdirs();
				}

				file = new File(Environment.getExternalStorageDirectory() + "/ExampleApp/Cache/TmpFile", "ExampleApp_passenger.apk");
			}

			// Any other status writes nothing and drops through to the finally block.
			if (httpCode == 206 || httpCode == 200) {
				randomFile = new RandomAccessFile(file, "rw");
				randomFile.seek(offset);
				byte[] buffer = new byte[1024];
				int length = 0;

				while ((length = is.read(buffer, 0, buffer.length)) > 0) {
					randomFile.write(buffer, 0, length);
					offset += length;

					// For example, 512000 bytes written of a 1024000-byte file gives 0.5, so
					// progress is 50.
					double speed = offset * 1.0 / fileSize;
					int persent = (int) (speed * 100);

					Intent intent = new Intent("action.download_progress_update");
					intent.putExtra("update_url", url);
					intent.putExtra("progress", persent);
					sendBroadcast(intent);
				}
				randomFile.close();
			}

			get.abort();
			return;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();

			// This block runs after the early return as well. The download counts as complete only
			// when the written total reaches the known size, for example offset 1024000 of
			// 1024000. An exception or a short body leaves offset below fileSize and reports
			// failure.
			if (offset == fileSize && offset > 0) {
				sendBroadcast(new Intent("action.download_complete"));
			} else {
				Intent intent = new Intent("action.download_failed");
				intent.putExtra("startOffSet", offset);
				intent.putExtra("fileSize", fileSize);
				sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		updateUrl = intent.getStringExtra("update_url");
		offset = intent.getLongExtra("startOffSet", 0);
		fileSize = intent.getLongExtra("fileSize", 0);
		download(updateUrl);
	}

}
