/*
 * Checks a server for a newer app build and downloads it, running the slow steps on a five-thread
 * pool and posting every listener call back to the main thread. checkUpdate hashes the installed
 * APK and sends that hash with device data through UpdateRequester. It then sorts the parsed
 * UpdateResponse into onUpdate, onNoUpdate or onFailure. startDownload builds a
 * DownloaderSelector, keeps it in a shared field and starts it on the pool, so cancel acts on the
 * download started last.
 */
package com.didi.sdk.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.update.download.DownloadListener;
import com.didi.sdk.update.download.DownloaderSelector;
import com.didi.sdk.util.FileUtil;
import com.didi.sdk.util.HashUtil;
import com.didi.sdk.util.StringUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateManager {
    /**
     * Shared by update checks and downloads; up to five tasks run at once and further ones queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Bound to the main looper, so callbacks posted here run on the UI thread whichever thread
     * produced the result.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the selector from the latest startDownload call; each call replaces it, so cancel
     * reaches only that one.
     */
    private DownloaderSelector downloader;

    /**
     * The holder class is initialized on the first getInstance call, which the JVM does once,
     * giving lazy creation without locking.
     */
    private static class SingletonHolder {
        public static UpdateManager INSTANCE = new UpdateManager();
    }

    public static UpdateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UpdateManager() {

    }

    /**
     * onStart fires synchronously before any work is done. A null callback is allowed, and in that
     * case results are dropped.
     */
    public void checkUpdate(final Context context, final String baseUrl, final int cityId, final UpdateCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Hashing reads the whole installed APK, so it runs on the pool rather than on the
                // caller's thread; on error the hash is an empty string.
                String md5 = getApkMd5(context.getApplicationContext());
                new UpdateRequester().requestUpdate(context, baseUrl, md5, cityId, new UpdateRequester.RequestCallback() {
                    @Override
                    public void onComplete(BaseObject response) {

                    }

                    @Override
                    public void onAvailable(BaseObject response) {

                        if (response != null && response instanceof UpdateResponse) {
                            final UpdateResponse updateResponse = (UpdateResponse) response;
                            // Only errno 0 counts as a valid reply; any other value, or a response
                            // that is not an UpdateResponse, falls through to onFailure(null)
                            // below.
                            if (updateResponse.errno == 0) {

                                // An empty update_url is reported as onNoUpdate rather than as a
                                // failure.
                                if (TextUtils.isEmpty(updateResponse.update_url)) {
                                    if (callback != null) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onNoUpdate();
                                            }
                                        });
                                    }
                                    return;
                                }

                                // Only http and https links are accepted; any other scheme skips
                                // both branches and ends in onFailure(null).
                                if ((updateResponse.update_url.startsWith("http://"))
                                        || updateResponse.update_url.startsWith("https://")) {
                                    // needsUpdate compares the server's version with the installed
                                    // one, so a usable URL can still yield onNoUpdate.
                                    if (updateResponse.needsUpdate(context)) {
                                        if (callback != null) {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onUpdate(updateResponse);
                                                }
                                            });
                                        }
                                    } else {
                                        if (callback != null) {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    callback.onNoUpdate();
                                                }
                                            });
                                        }
                                    }
                                    // Returning here keeps the failure post below from also firing
                                    // after onUpdate or onNoUpdate.
                                    return;
                                }
                            }
                        }
                        // Reached for a non-zero errno or an unaccepted URL scheme; the response
                        // itself is not passed on.
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onNotAvailable(final BaseObject response) {
                        // Transport errors arrive here with error code -1 and the throwable set by
                        // UpdateRequester, so listeners can inspect them.
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(response);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the download on the pool and wraps the listener so that each of its four events is
     * reposted to the main thread. The event arguments are captured as final values for that hop.
     */
    public void startDownload(Context context, String downloadPath, String installPath,
                              String md5, final DownloadListener listener) {
        final DownloaderSelector selector = new DownloaderSelector(context, downloadPath, installPath, md5);
        downloader = selector;
        // With a null listener, no listener is set and the download runs without reporting.
        if (listener != null) {
            downloader.setListener(new DownloadListener() {
                @Override
                public void onStart() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart();
                        }
                    });
                }

                @Override
                public void onSuccess(final String filePath) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(filePath);
                        }
                    });
                }

                @Override
                public void onProgress(final long downloaded, final long total) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(downloaded, total);
                        }
                    });
                }

                @Override
                public void onFailure(final String oldFileName, final String newFileName) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(oldFileName, newFileName);
                        }
                    });
                }
            });
        }
        // The local selector is started rather than the field, so a later startDownload that
        // replaces the field does not change which download this task runs.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                selector.start();
            }
        });
    }

    /**
     * Does nothing before the first startDownload; after that it cancels only the most recent
     * download.
     */
    public void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * Returns the MD5 of the installed APK file found through the package's ApplicationInfo. It
     * returns an empty string when the path is empty or any exception occurs, such as the package
     * not being found.
     */
    private String getApkMd5(Context context) {
        String existingMd5 = "";
        try {
            String sourceDir = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
            if (StringUtil.isEmpty(sourceDir)) {
                return existingMd5;
            }
            existingMd5 = HashUtil.md5(FileUtil.getFile(sourceDir));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return existingMd5;
    }

}
