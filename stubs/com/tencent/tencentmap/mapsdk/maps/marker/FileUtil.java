// Stand-in for the Tencent map SDK internal class of the same name (com.tencent.tencentmap.mapsdk.maps.marker.FileUtil).
package com.tencent.tencentmap.mapsdk.maps.marker;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
