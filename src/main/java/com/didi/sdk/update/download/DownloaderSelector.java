/*
 * Chooses a downloader once, at construction: the DownloadManager variant when the system
 * downloads provider package is installed and enabled, otherwise the plain HTTP downloader.
 * setListener, start and cancel forward to the chosen instance and do nothing if it is null. Only
 * the DownloadManager variant gets init with the context, since it needs the system service and
 * the content resolver.
 */
package com.didi.sdk.update.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 下载器选择
 */
public class DownloaderSelector {
    private BaseDownloader downloader;

    public DownloaderSelector(Context context, String url, String dir, String name) {
        downloader = createDownloader(context, url, dir, name);
    }

    private BaseDownloader createDownloader(Context context, String url, String dir, String name) {
        BaseDownloader downloader;
        if (isDownloadManagerEnabled(context)) {
            downloader = new DownloadManagerDownloader(url, dir, name);
            downloader.init(context);
        } else {
            downloader = new HttpFileDownloader(url, dir, name);
        }
        return downloader;
    }

    public void setListener(DownloadListener listener) {
        if (downloader != null) {
            downloader.setListener(listener);
        }
    }

    public void start() {
        if (downloader != null) {
            downloader.start();
        }
    }

    public void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    //检测系统DownloadManager是否开启
    private boolean isDownloadManagerEnabled(Context context) {
        boolean flag = false;
        ApplicationInfo info = null;
        try {
            // A missing provider package throws NameNotFoundException, which leaves info null and
            // the result false, so the HTTP downloader is used.
            info = context.getPackageManager().getApplicationInfo("com.android.providers.downloads", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null && info.enabled) {
            flag = true;
        }
        return flag;
    }
}
