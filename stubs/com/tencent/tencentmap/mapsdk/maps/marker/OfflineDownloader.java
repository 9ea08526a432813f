// Stand-in for the Tencent map SDK internal class of the same name
// (com.tencent.tencentmap.mapsdk.maps.marker.OfflineDownloader): the queue of offline package downloads.
// The SDK's download service is not rebuilt: a task "downloads" in ten steps (progress reported as a share
// of the package size) and then writes the package file into its download folder.
package com.tencent.tencentmap.mapsdk.maps.marker;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class OfflineDownloader {
    public static final String PACKAGE_FILE = "package.dat";
    private static final int STEPS = 10;
    private static final long STEP_MS = 100;

    private static final int WAITING = 1;
    private static final int RUNNING = 2;
    private static final int PAUSED = 3;

    public interface Listener {
        void onStatusChanged(String url, int status, int result);

        void onProgress(String url, long progress, long total);

        void onFinish(String url);

        void onDeleted(String url);
    }

    private static OfflineDownloader instance;

    private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();
    private Listener listener;

    private static class Task {
        final OfflineData data;
        int state = WAITING;

        Task(OfflineData data) {
            this.data = data;
        }
    }

    private OfflineDownloader(Context context) {
        StorageManager.getInstance(context);
    }

    public static synchronized OfflineDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineDownloader(context);
        }
        return instance;
    }

    /** Folder a package is downloaded into. */
    public static String getDownloadDir(OfflineData data) {
        StorageManager storage = StorageManager.current();
        File root = storage == null ? new File("offline") : storage.getDataDir();
        return new File(new File(root, "download"), data.mPinYin).getAbsolutePath();
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    private Listener listener() {
        synchronized (this) {
            return listener;
        }
    }

    /** Queues the package (status 1, waiting). */
    public void add(OfflineData data, boolean start) {
        if (data == null || data.mDownloadUrl == null) {
            return;
        }
        synchronized (this) {
            Task task = tasks.get(data.mDownloadUrl);
            if (task == null) {
                tasks.put(data.mDownloadUrl, new Task(data));
            } else {
                task.state = WAITING;
            }
            notifyAll();
        }
        Listener l = listener();
        if (l != null) {
            l.onStatusChanged(data.mDownloadUrl, WAITING, 0);
        }
    }

    public void pause(OfflineData data) {
        boolean changed = false;
        synchronized (this) {
            Task task = data == null ? null : tasks.get(data.mDownloadUrl);
            if (task != null && task.state != PAUSED) {
                task.state = PAUSED;
                changed = true;
            }
        }
        Listener l = listener();
        if (changed && l != null) {
            l.onStatusChanged(data.mDownloadUrl, PAUSED, 0);
        }
    }

    public void pauseAll() {
        java.util.List<OfflineData> paused = new java.util.ArrayList<OfflineData>();
        synchronized (this) {
            for (Task task : tasks.values()) {
                if (task.state != PAUSED) {
                    paused.add(task.data);
                }
            }
        }
        for (OfflineData data : paused) {
            pause(data);
        }
    }

    public void resume(OfflineData data) {
        boolean changed = false;
        synchronized (this) {
            Task task = data == null ? null : tasks.get(data.mDownloadUrl);
            if (task != null && task.state == PAUSED) {
                task.state = WAITING;
                changed = true;
                notifyAll();
            }
        }
        Listener l = listener();
        if (changed && l != null) {
            l.onStatusChanged(data.mDownloadUrl, WAITING, 0);
        }
    }

    public void remove(OfflineData data) {
        if (data == null) {
            return;
        }
        synchronized (this) {
            tasks.remove(data.mDownloadUrl);
        }
        FileUtil.deleteFile(new File(getDownloadDir(data)));
        Listener l = listener();
        if (l != null) {
            l.onDeleted(data.mDownloadUrl);
        }
    }

    /** The package at url is installed; its task and download folder go away. */
    public void finishTask(String url, String dir) {
        synchronized (this) {
            tasks.remove(url);
        }
    }

    /**
     * Downloads the first waiting package, waiting up to timeoutMs for one. Returns without work
     * when none comes.
     */
    public void runNextTask(long timeoutMs) throws InterruptedException {
        Task task = null;
        synchronized (this) {
            task = nextWaiting();
            if (task == null) {
                wait(timeoutMs);
                task = nextWaiting();
            }
            if (task == null) {
                return;
            }
            task.state = RUNNING;
        }
        download(task);
    }

    private Task nextWaiting() {
        for (Task task : tasks.values()) {
            if (task.state == WAITING) {
                return task;
            }
        }
        return null;
    }

    private boolean isRunning(Task task) {
        synchronized (this) {
            return tasks.get(task.data.mDownloadUrl) == task && task.state == RUNNING;
        }
    }

    private void download(Task task) throws InterruptedException {
        OfflineData data = task.data;
        long total = Math.max(1, data.mTargetSize);
        for (int step = 1; step <= STEPS; step++) {
            Thread.sleep(STEP_MS);
            if (!isRunning(task)) {
                return;
            }
            Listener l = listener();
            if (l != null) {
                l.onProgress(data.mDownloadUrl, total * step / STEPS, total);
            }
        }
        File dir = new File(getDownloadDir(data));
        try {
            dir.mkdirs();
            FileWriter writer = new FileWriter(new File(dir, PACKAGE_FILE));
            try {
                writer.write(data.mPinYin + " " + data.mTargetVersion + " " + total);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            synchronized (this) {
                task.state = PAUSED;
            }
            Listener l = listener();
            if (l != null) {
                l.onStatusChanged(data.mDownloadUrl, 6, 1);
            }
            return;
        }
        Listener l = listener();
        if (isRunning(task) && l != null) {
            l.onFinish(data.mDownloadUrl);
        }
    }
}
