package com.didi.sdk.update.download;

/**
 * Download progress. The downloaders report onStart(url), onProgress, onComplete(url, path) and
 * onFailed(); listeners may instead take the short forms onStart(), onSuccess(path) and
 * onFailure(..), to which those lead.
 */
public interface DownloadListener {
    default void onStart(String url) {
        onStart();
    }

    default void onStart() {
    }

    default void onProgress(long downloaded, long total) {
    }

    default void onComplete(String url, String filePath) {
        onSuccess(filePath);
    }

    default void onSuccess(String filePath) {
    }

    default void onFailed() {
        onFailure(null, null);
    }

    default void onFailure(String oldFileName, String newFileName) {
    }
}
