/*
 * Downloads the url over HttpURLConnection on the calling thread, writes the body to the target
 * path and reports progress after each chunk is read. cancel only sets a volatile flag that the
 * read loop checks, so it can be called from another thread; it takes effect after the current
 * chunk.
 */
package com.melnodex.passenger.bussiness.drawer.update.download;

import com.didichuxing.ditest.agent.android.instrumentation.HttpInstrumentation;
import com.didichuxing.ditest.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

@Instrumented
public class HttpDownloadTask extends DownloadTask {
    /**是否已取消*/
    private volatile boolean cancelled;

    public HttpDownloadTask(String url, String downloadDir, String fileName) {
        super(url, downloadDir, fileName);
    }

    @Override protected void doDownload(String targetPath) {
        // Reset here so that a task cancelled earlier can be executed again.
        this.cancelled = false;
        if (listener != null) {
            listener.onStart(url);
        }

        // 通过HttpURLConnection下载文件
        URL mUrl = null;
        RandomAccessFile mRaf = null;
        InputStream mStream = null;
        HttpURLConnection mConn;
        try {
            mUrl = new URL(url);
            mConn = (HttpURLConnection) HttpInstrumentation.openConnection(mUrl.openConnection());
            mConn.connect();
            int code = mConn.getResponseCode();
            // 200 is a full response and 206 a partial one. Any other code is reported as an error
            // and no file is written.
            if (code == 200 || code == 206) {
                // getContentLength returns -1 when the server sends no length, so listeners can
                // receive a negative total.
                long fileSize = mConn.getContentLength(); // 获得文件大小
                long downloadedSize = 0;
                byte[] buffer = new byte[1024 * 10];
                // Writing starts at offset 0. execute has already deleted any old file, so none of
                // its bytes remain past the new end.
                mRaf = new RandomAccessFile(targetPath, "rw");
                mStream = mConn.getInputStream(); // 获得网络流
                int len = 0;
                while ((len = mStream.read(buffer)) > 0) {
                    downloadedSize += len;
                    mRaf.write(buffer, 0, len);
                    // The chunk just read is written before the flag is checked. A cancelled
                    // download ends with no callback at all.
                    if (cancelled) {
                        break;
                    }
                    if (listener != null) {
                        listener.onProgress(downloadedSize, fileSize);
                    }
                }
                if (listener != null && !cancelled) {
                    listener.onComplete(url, targetPath);
                }
            } else {
                if (listener != null) {
                    listener.onError("连接异常");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        } finally {
            if (mRaf != null) {
                try {
                    mRaf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mStream != null) {
                try {
                    mStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override public void cancel() {
        cancelled = true;
    }
}
