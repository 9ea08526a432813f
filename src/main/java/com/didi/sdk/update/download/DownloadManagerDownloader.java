/*
 * Downloads through the system DownloadManager. init must run first to obtain the manager and
 * create the ContentObserver. doDownload removes any earlier request, registers the observer on
 * the downloads content URI, and enqueues a request with a hidden notification that writes to the
 * same public directory and file name that start resolved. Each provider change calls
 * checkProgress, which reads bytes and status for the stored id and maps them to listener
 * callbacks. The observer is unregistered on success, on failure or on cancel.
 */
package com.didi.sdk.update.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 使用系统DownloadManager下载
 */
public class DownloadManagerDownloader extends BaseDownloader {
    /**
     * The observer registers with notifyForDescendants true, so changes to individual download
     * rows under this URI also arrive.
     */
    private static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    private DownloadManager downloadManager;
    /**
     * Holds the id returned by enqueue and stays 0 until the first enqueue, which removeDownload
     * treats as nothing to remove.
     */
    private long downloadId;
    private DownloadObserver observer;
    private Context context;

    public DownloadManagerDownloader(String url, String dir, String name) {
        super(url, dir, name);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        observer = new DownloadObserver();
    }

    @Override
    protected void doDownload(String path) {
        // Drops the previously enqueued request, if any, so a restart does not leave two requests
        // writing the same file.
        removeDownload();
        context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, observer);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The destination matches the directory and name that resolveTargetPath uses, so the path
        // reported in onComplete points at the downloaded file.
        request.setDestinationInExternalPublicDir(directory, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        if (downloadManager == null) {
            throw new RuntimeException("must call initDownloader");
        }
        downloadId = downloadManager.enqueue(request);
    }

    @Override
    public void cancel() {
        // Removes the queued download and stops observing; context and observer are null only when
        // init never ran.
        removeDownload();
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * Running, paused or pending with a total of -1 (size not yet known) reports onStart, and with
     * a known total reports onProgress. Failed or successful stops observing and reports the final
     * result. For example, soFar 0 and sum -1 while pending gives onStart.
     */
    private void handleStatus(int soFar, int sum, int status) {
        if (isInProgress(status)) {
            if (sum < 0) {
                listener.onStart(url);
            } else {
                listener.onProgress(soFar, sum);
            }
        } else if (status == DownloadManager.STATUS_FAILED) {
            context.getContentResolver().unregisterContentObserver(observer);
            listener.onFailed();
        } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
            context.getContentResolver().unregisterContentObserver(observer);
            listener.onComplete(url, resolveTargetPath());
        }
    }

    //手动查询下载进度
    public void checkProgress() {
        // Index 0 holds bytes so far, index 1 the total bytes, index 2 the status.
        int[] bytesAndStatus = queryStatus(downloadId);
        handleStatus(bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]);
    }

    public boolean isInProgress(int status) {
        return status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_PENDING;
    }

    //提取数据库中记录的下载状态
    private int[] queryStatus(long id) {
        Cursor c = null;
        // These defaults are returned when the row is missing or the query throws. Status 0
        // matches none of the DownloadManager status constants, so handleStatus then does nothing.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Throwable t) {
            //查询失败时返回已读到的值
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    //移出
    private void removeDownload() {
        if (downloadId > 0) {
            downloadManager.remove(downloadId);
        }
    }

    private class DownloadHandler extends Handler {
        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null) {
                switch (msg.what) {
                    case 0:
                        int status = (Integer) msg.obj;
                        handleStatus(msg.arg1, msg.arg2, status);
                        break;
                    default:
                }
            }
        }
    }

    //监听下载管理器Uri的变化
    class DownloadObserver extends ContentObserver {

        public DownloadObserver() {
            // With a null handler, onChange is delivered on a binder thread rather than a looper,
            // so listener callbacks from this path arrive off the main thread.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            //主动查询，可以跨线程
            checkProgress();
        }
    }

}
