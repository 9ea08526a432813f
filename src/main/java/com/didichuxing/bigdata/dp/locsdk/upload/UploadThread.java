/*
 * Sends one HTTP POST of a RequestData body on its own thread and reports the outcome through a
 * ResponseListener2. run builds the connection with createConnection, writes the body, and on
 * status 200 reads the whole reply with readStream. Every outcome goes through the internal
 * adapter, which logs it and forwards it to the caller's listener. The error code is 0 when no
 * connection could be built, the HTTP status for a non-200 reply, and -1 for an I/O or security
 * failure.
 */
package com.didichuxing.bigdata.dp.locsdk.upload;

import com.didichuxing.bigdata.dp.locsdk.LocLog;
import com.didichuxing.ditest.agent.android.instrumentation.HttpInstrumentation;
import com.didichuxing.ditest.agent.android.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@Instrumented
public class UploadThread extends Thread {
	private final RequestData request;
	private volatile HttpURLConnection connection = null;
	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds.
	 */
	private int timeoutMs = 5000;
	/**
	 * The adapter keeps a reference back to this thread so it can reach listener when a result
	 * arrives.
	 */
	private ResponseListener2 innerListener = new ResponseListenerAdapter(this);
	final ResponseListener2 listener;

	public UploadThread(ResponseListener2 listener, RequestData request) {
		this.request = request;
		this.listener = listener;
	}

	/**
	 * Returns null only if the URL is malformed or opening the connection fails. An exception
	 * thrown after opening, such as from setRequestMethod, still returns the partly configured
	 * connection.
	 */
	private HttpURLConnection createConnection() {
		HttpURLConnection connection = null;

		try {
			String urlString = request.url.trim();
			URL url = new URL(urlString);
			connection = (HttpURLConnection) HttpInstrumentation
					.openConnection(url.openConnection());
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			connection.setRequestProperty("User-Agent", "");
			connection.setRequestProperty("host", url.getHost());

			connection.setRequestMethod("POST");

			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");
			// run writes request.body unchanged, so the bytes go out exactly as the caller
			// prepared them under these headers.
			connection.setRequestProperty("Content-Encoding", "gzip");
			connection.setRequestProperty("Encode-Version", "1.0");

		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}

		return connection;
	}

	/**
	 * Reads until end of stream in chunks of up to 6144 bytes and closes the stream. For example,
	 * a 10240-byte reply can arrive as 6144 and then 4096 bytes.
	 */
	public static byte[] readStream(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[6 * 1024];
		int count = 0;
		while ((count = is.read(buffer)) != -1) {
			baos.write(buffer, 0, count);
		}
		is.close();
		byte[] byData = baos.toByteArray();
		return byData;
	}

	@Override
	public void run() {
		this.connection = createConnection();
		// A null connection means the URL or the open step failed, so 0 is reported without any
		// network I/O.
		if (this.connection == null) {
			this.innerListener.onReceiveError(0);
		} else {
			try {
				DataOutputStream out = new DataOutputStream(
						connection.getOutputStream());
				out.write(request.body);
				out.flush();
				out.close();
				connection.connect();
				int response_code = connection.getResponseCode();

				if (response_code == 200) {
					InputStream is = connection.getInputStream();
					byte[] responseData = readStream(is);
					this.innerListener.onReceiveResponse(responseData);
				} else {// 请求错误
					this.innerListener.onReceiveError(response_code);
				}
			} catch (IOException | SecurityException e) {
				LocLog.logException(e);
				this.innerListener.onReceiveError(-1);
			} finally {
				// Runs after success and after failure, so the connection is released on every
				// path past creation.
				connection.disconnect();
			}
		}
	}
}
