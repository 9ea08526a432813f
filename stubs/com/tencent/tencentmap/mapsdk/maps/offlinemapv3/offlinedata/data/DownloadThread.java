// Stand-in for the Tencent map SDK internal class of the same name
// (com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.DownloadThread): works through the
// downloader's waiting tasks, one at a time, until interrupted.
package com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.maps.marker.OfflineDownloader;

public class DownloadThread extends Thread {
    private final Context context;

    public DownloadThread(Context context) {
        super("tencentmapsdk-offline-download");
        this.context = context.getApplicationContext();
        setDaemon(true);
    }

    @Override
    public void run() {
        OfflineDownloader downloader = OfflineDownloader.getInstance(context);
        while (!isInterrupted()) {
            try {
                downloader.runNextTask(500);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
