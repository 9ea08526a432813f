/*
 * Callbacks through which both download backends report start, progress, success and failure.
 */
package com.melnodex.passenger.bussiness.drawer.update.download;

public interface DownloadListener {
    void onStart(String url);

    void onProgress(long progress, long total);

    void onComplete(String url, String filePath);

    void onError(String error);

}
