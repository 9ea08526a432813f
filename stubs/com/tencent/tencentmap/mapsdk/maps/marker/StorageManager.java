// Stand-in for the Tencent map SDK internal class of the same name (com.tencent.tencentmap.mapsdk.maps.marker.StorageManager):
// offline map data lives in the app's files folder; there is no second storage.
package com.tencent.tencentmap.mapsdk.maps.marker;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StorageManager {
    private static StorageManager instance;

    private final File root;

    private StorageManager(Context context) {
        root = context.getApplicationContext().getFilesDir();
        NetworkHelper.init(context);
    }

    public static synchronized StorageManager getInstance(Context context) {
        if (instance == null) {
            instance = new StorageManager(context);
        }
        return instance;
    }

    /** The instance made by getInstance, or null before. */
    static synchronized StorageManager current() {
        return instance;
    }

    public String getCurrentPath() {
        return root.getAbsolutePath();
    }

    public String getCurrentStoragePath() {
        return root.getAbsolutePath();
    }

    /** Folder of the offline map data. */
    public File getDataDir() {
        return new File(root, "tencentmapsdk/offline");
    }

    public List<String> getStoragePaths() {
        List<String> paths = new ArrayList<String>();
        paths.add(getCurrentPath());
        return paths;
    }

    public List<String> getOtherPaths() {
        return new ArrayList<String>();
    }

    public long getAvailableSize(String path) {
        return path == null ? 0 : new File(path).getUsableSpace();
    }

    public long getTotalSize(String path) {
        return path == null ? 0 : new File(path).getTotalSpace();
    }

    public boolean hasEnoughSpace(String path) {
        return getAvailableSize(path) > OfflineDataManager.MIN_STORAGE;
    }

    public boolean isSdcardPath(String path) {
        return false;
    }
}
