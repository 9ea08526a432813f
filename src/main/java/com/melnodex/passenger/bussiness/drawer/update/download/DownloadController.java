/*
 * Picks a download backend once at construction and forwards listener, start and cancel calls to
 * it. When the system downloads provider package is installed and enabled, the system
 * DownloadManager does the transfer; otherwise a direct HTTP download is used. Set the listener
 * before start, because both backends report through the listener stored on the task.
 */
package com.melnodex.passenger.bussiness.drawer.update.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class DownloadController {
    private DownloadTask downloader;

    public DownloadController(Context context, String urlString, String downloadDir, String fileName) {
        this.downloader = createDownloader(context, urlString, downloadDir, fileName);
    }

    private DownloadTask createDownloader(Context context, String urlString, String downloadDir, String fileName) {
        if (isDownloadManagerEnabled(context)) {
            DownloadTask downloadTask = new DownloadManagerTask(urlString, downloadDir, fileName);
            // Only this backend is given a Context, which it needs to reach the system download
            // service and the content resolver.
            downloadTask.attach(context);
            return downloadTask;
        } else {
            return new HttpDownloadTask(urlString, downloadDir, fileName);
        }
    }

    public void setListener(DownloadListener listener) {
        if (downloader != null) {
            downloader.setListener(listener);
        }
    }

    public void start() {
        if (downloader != null) {
            downloader.execute();
        }
    }

    public void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * A missing package is caught and treated like a disabled one, so the HTTP fallback is chosen.
     */
    private boolean isDownloadManagerEnabled(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo("com.android.providers.downloads",
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo != null && applicationInfo.enabled;
    }
}
