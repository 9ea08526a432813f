/*
 * Holds the url, directory and file name shared by both download backends and runs the steps they
 * have in common before the backend-specific transfer. execute resolves the target path under the
 * public external storage directory, deletes any existing file at that path and then calls
 * doDownload.
 */
package com.melnodex.passenger.bussiness.drawer.update.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public abstract class DownloadTask {
    /**下载地址*/
    protected String url;
    /**文件下载目录*/
    protected String directory;
    /**文件名称*/
    protected String fileName;
    /**下载侦听*/
    protected DownloadListener listener;

    public DownloadTask(String url, String directory, String fileName) {
        this.url = url;
        this.directory = directory;
        this.fileName = fileName;
    }

    public void attach(Context context) {
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void execute() {
        String targetPath = getTargetPath();
        // A null path skips the download without telling the listener. This happens when the
        // directory or file name is empty, or when there is no storage directory.
        if (!TextUtils.isEmpty(targetPath)) {
            File targetFile = new File(targetPath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            doDownload(targetPath);
        }
    }

    abstract protected void doDownload(String targetPath);

    abstract public void cancel();

    protected String getTargetPath(){
        if (TextUtils.isEmpty(directory) || TextUtils.isEmpty(fileName)) {
            return null;
        }

        File targetDir = Environment.getExternalStoragePublicDirectory(directory);
        if (targetDir == null) {
            return null;
        }

        // Creating the directory here lets either backend write into it directly.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        String filePath = targetDir.getPath() + File.separator + fileName;

        return filePath;
    }
}
