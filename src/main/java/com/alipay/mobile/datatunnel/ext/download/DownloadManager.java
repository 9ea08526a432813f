package com.alipay.mobile.datatunnel.ext.download;

import com.alipay.mobile.datatunnel.ext.TunnelManager;
import com.alipay.mobile.datatunnel.ext.res.DownloadStatus;
import com.alipay.mobile.datatunnel.ext.res.ResMeta;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The downloads in progress, by resource uuid. A finished download marks the meta DOWNLOADED and
 * lets the tunnel check its notification task; a failed one stays listed for resumeTasks.
 */
public final class DownloadManager implements DownloadTask.Listener {
    private final TunnelManager manager;
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();

    public DownloadManager(TunnelManager manager) {
        this.manager = manager;
    }

    public synchronized Map<String, DownloadTask> getTasks() {
        return new LinkedHashMap<>(tasks);
    }

    /**
     * Starts downloading the resource; false when it is unknown, has no file place or is already
     * downloading.
     */
    public synchronized boolean addDownloadTask(String key) {
        ResMeta meta = manager.getResMeta(key);
        File target = TunnelManager.getTaskFile(key);
        if (meta == null || target == null || meta.getStatus() == DownloadStatus.DOWNLOADING) {
            return false;
        }
        DownloadTask task = new DownloadTask(key, meta.getUrl(), target, this);
        tasks.put(key, task);
        manager.saveResMetaState(key, DownloadStatus.DOWNLOADING);
        manager.getExecutor().execute(task);
        return true;
    }

    /**
     * Starts again the downloads that did not finish (after a network change).
     */
    public synchronized void resumeTasks() {
        for (String key : tasks.keySet()) {
            ResMeta meta = manager.getResMeta(key);
            if (meta != null && meta.getStatus() == DownloadStatus.FAILED) {
                manager.saveResMetaState(key, DownloadStatus.NONE);
                addDownloadTask(key);
            }
        }
    }

    @Override
    public void onFinished(DownloadTask task, boolean ok) {
        synchronized (this) {
            if (ok) {
                tasks.remove(task.getKey());
            }
        }
        manager.saveResMetaState(task.getKey(), ok ? DownloadStatus.DOWNLOADED : DownloadStatus.FAILED);
        ResMeta meta = manager.getResMeta(task.getKey());
        if (ok && meta != null) {
            manager.checkImmediateTask(meta);
        }
    }
}
