/*
 * Runs the shared download flow: start resolves a target path inside a public external storage
 * directory, deletes any file already at that path, then passes the path to the subclass's
 * doDownload. Subclasses supply doDownload and cancel and report progress through the listener
 * field. init is a no-op here, overridden by a subclass that needs a Context.
 */
package com.didi.sdk.update.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public abstract class BaseDownloader {
    protected DownloadListener listener;//观察者,添加相应方法就可以了
    protected String url;
    protected String directory;
    protected String fileName;

    public BaseDownloader(String url, String dir, String name) {
        this.url = url;
        this.directory = dir;
        this.fileName = name;
    }

    public void init(Context context) {

    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void start() {
        String targetPath = resolveTargetPath();
        // When the directory or file name is empty, start returns without calling the listener, so
        // no download begins and no callback fires.
        if (TextUtils.isEmpty(targetPath)) {
            return;
        }
        File targetFile = new File(targetPath);
        // The HTTP subclass opens the file with RandomAccessFile "rw", which does not truncate, so
        // removing the old file keeps stale trailing bytes out of the new download.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        doDownload(targetPath);
    }

    protected abstract void doDownload(String path);

    //取消下载
    public abstract void cancel();

    //路径规划
    protected String resolveTargetPath() {
        // Returns null if either part is empty; otherwise it creates the directory when missing
        // and joins it with the name, e.g. "Download" and "a.apk" give <public
        // root>/Download/a.apk.
        String path = null;
        if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName)) {
            return path;
        }
        File dirFile = Environment.getExternalStoragePublicDirectory(directory);
        if (dirFile != null) {
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            path = dirFile.getPath() + File.separator + fileName;
        }
        return path;
    }
}
