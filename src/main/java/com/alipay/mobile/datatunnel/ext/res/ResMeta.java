package com.alipay.mobile.datatunnel.ext.res;

import com.alipay.mobile.datatunnel.ext.TaskRecord;
import com.alipay.mobile.datatunnel.ext.TunnelManager;

import java.io.File;

/**
 * One resource (an APK) the tunnel was told about: where to download it, which package it
 * installs, its download state and its notification task.
 */
public final class ResMeta {
    private final String uuid;
    private String name = "";
    private String url = "";
    private String fileName = "";
    private String packageName = "";
    private DownloadStatus status = DownloadStatus.NONE;
    private TaskRecord task;
    TunnelManager manager;

    public ResMeta(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName == null ? "" : fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName == null ? "" : packageName;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public TaskRecord getTask() {
        return task;
    }

    public void setTask(TaskRecord task) {
        this.task = task;
    }

    /**
     * The downloaded file, named by the uuid in the tunnel's download folder ("" without storage).
     */
    public String getFilePath() {
        File f = TunnelManager.getTaskFile(uuid);
        return f == null ? "" : f.getAbsolutePath();
    }

    /**
     * Hands the resource to the download manager.
     */
    public void startDownload() {
        if (manager != null) {
            manager.hasInstalledTask(url, fileName);
        }
    }
}
