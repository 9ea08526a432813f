/*
 * Runs a download through the system DownloadManager and turns changes to its row into listener
 * callbacks. attach must come first, because it sets the context, the service and the observer.
 * doDownload then removes any earlier download this task enqueued, registers the observer on the
 * downloads content URI and enqueues a request with a hidden notification into the public external
 * directory. On each change notification the row is queried for bytes, total and status.
 * handleStatus maps these to onStart, onProgress, onError or onComplete, and unregisters the
 * observer once the download reaches a final state.
 */
package com.melnodex.passenger.bussiness.drawer.update.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DownloadManagerTask extends DownloadTask {
    private static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    private Context context;
    private DownloadManager downloadManager;
    private DownloadObserver observer;
    /**
     * Zero until the first enqueue, and removeDownload relies on this to skip removal on the first
     * run.
     */
    private long downloadId;

    public DownloadManagerTask(String url, String downloadDir, String fileName) {
        super(url, downloadDir, fileName);
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        this.observer = new DownloadObserver();
    }

    @Override protected void doDownload(String targetPath) {
        // Running the same task again removes the download it enqueued before, so only one row is
        // tracked.
        removeDownload();

        // observe
        context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, observer);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(directory, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
        } else {
            // Thrown when attach did not set up the download service.
            throw new RuntimeException("must call initDownloader");
        }
    }

    @Override public void cancel() {
        removeDownload();
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * While the download is pending, running or paused, a negative total means the size is not
     * known yet, and this is reported as a start. Success and failure each end observation. Any
     * other status is ignored, including the 0 that queryStatus returns when the row can't be
     * read.
     */
    private void handleStatus(int bytesSoFar, int totalSize, int status) {
        if (isInProgress(status)) {
            // progress
            if (totalSize < 0) {
                listener.onStart(url);
            } else {
                listener.onProgress(bytesSoFar, totalSize);
            }
        } else {
            if (status == DownloadManager.STATUS_FAILED) {
                context.getContentResolver().unregisterContentObserver(observer);
                listener.onError("retried");
            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                context.getContentResolver().unregisterContentObserver(observer);
                listener.onComplete(url, getTargetPath());
            }
        }
    }

    private class ProgressHandler extends Handler {

        public ProgressHandler(Looper looper) {
            super(looper);
        }

        @Override public void handleMessage(Message message) {
            super.handleMessage(message);
            if (listener == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    int status = (Integer)message.obj;
                    handleStatus(message.arg1, message.arg2, status);
                    break;
            }
        }
    }

    class DownloadObserver extends ContentObserver {

        public DownloadObserver() {
            // With no Handler, onChange arrives on whatever thread delivers the change, so
            // listener callbacks from this path run on that thread as well.
            super(null);
        }

        @Override public void onChange(boolean selfChange) {
            onDownloadChanged();
        }
    }

    public void onDownloadChanged() {
        int[] statusInfo = queryStatus(downloadId);
        handleStatus(statusInfo[0], statusInfo[1], statusInfo[2]);
    }


    /**
     * 下载是否仍在进行中（等待、运行或暂停）
     */
    public boolean isInProgress(int status) {
        return status == DownloadManager.STATUS_PAUSED
                || status == DownloadManager.STATUS_PENDING
                || status == DownloadManager.STATUS_RUNNING;
    }

    private int[] queryStatus(long id) {
        Cursor cursor = null;
        // The defaults are -1 bytes, -1 total and status 0. If the query fails or the row is gone,
        // handleStatus does nothing, because 0 matches none of the DownloadManager statuses it
        // checks.
        int[] statusInfo = {-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                // 已经下载的字节数
                statusInfo[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // 总字节数
                statusInfo[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // 下载状态
                statusInfo[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Throwable e) {
            // do nothing
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return statusInfo;
    }

    private void removeDownload() {
        if (downloadId > 0) {
            downloadManager.remove(downloadId);
        }
    }
}
