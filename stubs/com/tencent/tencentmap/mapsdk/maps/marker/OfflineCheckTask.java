// Stand-in for the Tencent map SDK internal class of the same name (com.tencent.tencentmap.mapsdk.maps.marker.OfflineCheckTask):
// the check of installed offline data against the catalogue.
package com.tencent.tencentmap.mapsdk.maps.marker;

public final class OfflineCheckTask {
    private OfflineCheckTask() {
    }

    /** Told how many installed packages have a newer version. */
    public interface Callback {
        void onCheckFinished(int updatable);
    }
}
