/*
 * Downloads one URL into a file on whatever thread runs it, then reports the outcome to its
 * Listener. It measures what is already on disk and asks for the rest with a Range header. A 206
 * answer is appended, a 200 answer overwrites the file, and a 416 that confirms the file's full
 * length counts as success. Any other code, or any exception, counts as failure.
 */
package com.alipay.mobile.datatunnel.ext.download;

import com.gateway.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one resource (key = its uuid) into its file; a partial file is resumed with a Range
 * request.
 */
public final class DownloadTask implements Runnable {
    public interface Listener {
        void onFinished(DownloadTask task, boolean ok);
    }

    private final String key;
    private final String url;
    private final File target;
    private final Listener listener;

    public DownloadTask(String key, String url, File target, Listener listener) {
        this.key = key;
        this.url = url;
        this.target = target;
        this.listener = listener;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void run() {
        boolean ok = false;
        HttpURLConnection conn = null;
        try {
            long have = target.exists() ? target.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            // Only a 206 means the server honoured the range; a 200 carries the whole body, so
            // append stays false and the file is rewritten from the start.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code == HttpURLConnection.HTTP_OK || append) {
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target, append)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                // Reached only after try-with-resources has closed both streams without error.
                ok = true;
            } else if (code == 416 && have > 0
                    && ("bytes */" + have).equals(conn.getHeaderField("Content-Range"))) {
                ok = true;
            } else {
                Logger.warn("AlipayDataTunnel", "download " + key + " answered " + code);
            }
        } catch (Exception e) {
            Logger.warn("AlipayDataTunnel", "download " + key + " failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Placed after the try, so the listener hears about failures caught as Exception too.
        listener.onFinished(this, ok);
    }
}
