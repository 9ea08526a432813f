/*
 * Runs update checks and APK downloads on a background pool and reports every result back on the
 * main thread. checkUpdate hashes the installed APK, asks UpdateRequester for update info, then
 * sorts the reply into error, no-update or update-available and posts the matching UpdateListener
 * call through mainHandler. startDownload wraps the caller's DownloadListener so each download
 * event is reposted to the main thread, then runs the DownloadController on the same pool. The
 * controller from the latest startDownload is kept so cancelDownload can reach it, and callers
 * share one instance obtained through getInstance.
 */
package com.melnodex.passenger.bussiness.drawer.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.FileUtil;
import com.didi.sdk.util.HashUtil;
import com.melnodex.passenger.bussiness.drawer.update.download.DownloadController;
import com.melnodex.passenger.bussiness.drawer.update.download.DownloadListener;
import com.melnodex.passenger.lib.utils.StringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateDownloader {
    /**
     * Controller of the most recent startDownload; each new download replaces it, so
     * cancelDownload can only stop the latest one.
     */
    private DownloadController downloader;

    /**
     * Shared by update checks and downloads: at most five of these tasks run at once and any
     * further ones wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Every listener callback is posted through this main-looper handler, so listeners may touch
     * views directly.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private UpdateDownloader() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when SingletonHolder is first loaded by this
     * call.
     */
    public static UpdateDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * onStart runs on the caller's thread before any work is queued; all later callbacks arrive
     * via mainHandler. A null listener is allowed, and results are then dropped.
     */
    public void checkUpdate(final Context ctx, final String baseUrl, final int cityId, final UpdateListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Hashing reads the whole APK file, which is why it runs on the executor; if that
                // fails the empty result is still sent as the md5 parameter.
                final String md5 = getApkMd5(ctx.getApplicationContext());
                UpdateRequester requester = new UpdateRequester();
                requester.checkUpdate(ctx, baseUrl, md5, cityId, new UpdateRequester.ResultCallback() {
                    @Override
                    public void onSuccess2(final BaseObject obj) {
                        // onSuccess2 is only called once the parsed object reported itself
                        // available, but an object that is null or not an UpdateResponse still
                        // ends as an error with no detail.
                        if (obj == null || !(obj instanceof UpdateResponse)) {
                            if (listener != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(null);
                                    }
                                });
                            }
                            return;
                        }
                        final UpdateResponse updateObj = (UpdateResponse) obj;
                        if (updateObj.errno != 0 || (!TextUtils.isEmpty(updateObj.update_url) && !(updateObj.update_url.startsWith("http://") || updateObj.update_url.startsWith("https://")))) {
                            if (listener != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(null);
                                    }
                                });
                            }
                            return;
                        }

                        if (TextUtils.isEmpty(updateObj.update_url)) {
                            if (listener != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onNoUpdate();
                                    }
                                });
                            }
                            return;
                        }

                        // Even with a valid URL the version comparison decides, so a server reply
                        // naming an equal or older version still yields onNoUpdate.
                        if (updateObj.hasNewVersion(ctx)) {
                            if (listener != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onUpdateAvailable(updateObj);
                                    }
                                });
                            }
                        } else {
                            if (listener != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onNoUpdate();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure2(final BaseObject arg0) {
                        if (listener != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(arg0);
                                }
                            });
                        }
                    }

                    // Left empty because onSuccess2 and onFailure2 already deliver every outcome.
                    @Override
                    public void onComplete(final BaseObject arg0) {
                    }
                });
            }
        });

    }

    /**
     * The wrapper is only installed when a listener is given; otherwise the controller keeps
     * whatever listener it already has.
     */
    public void startDownload(final Context ctx, final String url, String originId, String fileName, final DownloadListener listener) {
        final DownloadController controller = new DownloadController(ctx, url, originId, fileName);
        // Stored before the task is queued, so cancelDownload can reach this controller even
        // before it starts running.
        downloader = controller;
        if (listener != null) {
            downloader.setListener(new DownloadListener() {
                @Override
                public void onStart(final String url) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(url);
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
                public void onComplete(final String fileName, final String filePath) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(fileName, filePath);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            });
        }
        // start runs on a pool thread, so the controller's events come from there; this is why the
        // wrapper above reposts them.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                controller.start();
            }
        });
    }

    /**
     * Does nothing if no download was ever started.
     */
    public void cancelDownload() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    /**
     * Returns an empty string when sourceDir is empty or when reading or hashing throws; the
     * exception is printed and swallowed.
     */
    private String getApkMd5(Context context) {
        String md5 = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            String apk = appInfo.sourceDir;
            if (!StringUtils.isEmpty(apk)) {
                // 生成md5
                md5 = HashUtil.md5(FileUtil.readFile(apk));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    private static class SingletonHolder {
        public static UpdateDownloader INSTANCE = new UpdateDownloader();
    }
}
