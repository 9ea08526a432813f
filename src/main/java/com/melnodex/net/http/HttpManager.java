package com.melnodex.net.http;

import com.melnodex.global.MelnodexApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Request transport of the v1 line: every PendingRequest goes as a form POST (its "act" and
 * parameters) to {host}/api.php. The host comes from the manifest meta-data host_address and is
 * switched to the located city's taxi API link once the city config is known.
 */
public final class HttpManager {
	private static HttpManager instance;
	private static String hostAddress = "";
	static final int TIMEOUT = 15 * 1000;

	private HttpManager() {
	}

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	/** Makes sure the host is known (read again from the manifest when it is not). */
	public static void init() {
		getInstance();
		if ((hostAddress == null || hostAddress.length() == 0) && MelnodexApp.getInstance() != null) {
			try {
				android.content.pm.ApplicationInfo ai = MelnodexApp.getInstance().getPackageManager().getApplicationInfo(
						MelnodexApp.getInstance().getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
				if (ai.metaData != null && ai.metaData.get("host_address") != null) {
					setHostAddress(ai.metaData.get("host_address").toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getHostAddress() {
		return hostAddress;
	}

	/** An address without a scheme gets "http://"; a trailing '/' is dropped. */
	public static void setHostAddress(String address) {
		if (address == null) {
			return;
		}
		String a = address.trim();
		if (a.length() > 0 && !a.startsWith("http://") && !a.startsWith("https://")) {
			a = "http://" + a;
		}
		while (a.endsWith("/")) {
			a = a.substring(0, a.length() - 1);
		}
		hostAddress = a;
	}

	/** Sends the parameters to {host}/api.php as a form POST (every caller passes false for the flag). */
	public String requestApi(Map params, boolean flag) throws IOException {
		return post(hostAddress + "/api.php", encode(params), "application/x-www-form-urlencoded; charset=utf-8", null);
	}

	/** A form POST of the parameters together with the extra (already encoded) fields. */
	public String postForm(Map params, Map<String, String> files) throws IOException {
		String body = encode(params);
		String extra = encode(files);
		if (extra.length() > 0) {
			body = body.length() > 0 ? body + "&" + extra : extra;
		}
		return post(hostAddress + "/api.php", body, "application/x-www-form-urlencoded; charset=utf-8", null);
	}

	static String encode(Map params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (Object o : params.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			if (e.getKey() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=');
			sb.append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	static String post(String url, String body, String contentType, Map<String, Object> headers) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(TIMEOUT);
		c.setReadTimeout(TIMEOUT);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", contentType);
		c.setRequestProperty("User-Agent", com.melnodex.global.MelnodexMapApp.userAgent);
		if (headers != null) {
			for (Map.Entry<String, Object> h : headers.entrySet()) {
				c.setRequestProperty(h.getKey(), h.getValue() == null ? "" : String.valueOf(h.getValue()));
			}
		}
		OutputStream out = c.getOutputStream();
		try {
			out.write(body.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return read(c);
	}

	private static String read(HttpURLConnection c) throws IOException {
		try {
			int status = c.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new IOException("HTTP " + status + " from " + c.getURL());
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			c.disconnect();
		}
	}
}
