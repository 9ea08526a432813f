/*
 * Downloads a URL into a local file over HttpURLConnection on the calling thread; doDownload
 * blocks until the stream ends. It reports onStart before connecting, onProgress after each buffer
 * is written, and onComplete or onFailed at the end. cancel only sets a flag that the read loop
 * checks between buffers.
 */
package com.didi.sdk.update.download;

import com.didichuxing.ditest.agent.android.instrumentation.HttpInstrumentation;
import com.didichuxing.ditest.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 实现对http协议的文件下载
 */
@Instrumented
public class HttpFileDownloader extends BaseDownloader {

    /**
     * Volatile so that a cancel issued from another thread is seen by the blocking read loop.
     */
    private volatile boolean cancelled;

    public HttpFileDownloader(String url, String dir, String name) {
        super(url, dir, name);
    }

    @Override
    protected void doDownload(String path) {
        long sum;
        cancelled = false;
        RandomAccessFile file = null;
        InputStream in = null;
        if (listener != null) {
            listener.onStart(url);
        }
        try {
            URL url = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            connection.connect();
            int code = connection.getResponseCode();
            // Only 200 and 206 are saved as a body; any other code reports onFailed without
            // creating the file.
            if (code == 200 || code == 206) {
                sum = 0;
                // getContentLength is -1 when the server sends no length, and that -1 is passed
                // through to onProgress as the total.
                long total = connection.getContentLength();
                byte[] buffer = new byte[10240];
                file = new RandomAccessFile(path, "rw");
                in = connection.getInputStream();
                int len;
                while ((len = in.read(buffer)) > 0) {
                    sum += len;
                    file.write(buffer, 0, len);
                    // The flag is checked after the write, so a cancel keeps the current buffer in
                    // the file and skips onProgress and onComplete. The listener gets no callback
                    // for the cancellation.
                    if (cancelled) {
                        break;
                    }
                    if (listener != null) {
                        listener.onProgress(sum, total);
                    }
                }
                if (listener != null && !cancelled) {
                    listener.onComplete(this.url, path);
                }
            } else {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed();
            }
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
