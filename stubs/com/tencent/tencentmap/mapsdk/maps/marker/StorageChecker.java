// Stand-in for the Tencent map SDK internal class of the same name (com.tencent.tencentmap.mapsdk.maps.marker.StorageChecker).
package com.tencent.tencentmap.mapsdk.maps.marker;

import java.io.File;

public final class StorageChecker {
    private StorageChecker() {
    }

    /** The storage holding offline data cannot be used. */
    public static class SdcardException extends Exception {
        public SdcardException(String message) {
            super(message);
        }
    }

    public static void check(File dir) throws SdcardException {
        if (dir == null || (!dir.exists() && !dir.mkdirs()) || !dir.canWrite()) {
            throw new SdcardException("offline data storage not writable: " + dir);
        }
    }
}
