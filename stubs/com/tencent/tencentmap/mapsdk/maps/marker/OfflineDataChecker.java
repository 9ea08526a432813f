// Stand-in for the Tencent map SDK internal class of the same name
// (com.tencent.tencentmap.mapsdk.maps.marker.OfflineDataChecker): marks installed packages that are older
// than the catalogue's version as updatable.
package com.tencent.tencentmap.mapsdk.maps.marker;

import android.content.Context;

import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineData;
import com.tencent.tencentmap.mapsdk.maps.offlinemapv3.offlinedata.data.OfflineDataManager;

import java.util.List;

public final class OfflineDataChecker {
    private OfflineDataChecker() {
    }

    public static void checkSource(int type, OfflineDataManager.DataSource source, Context context) {
        if (source == null || source.getType() != type) {
            return;
        }
        int updatable = 0;
        try {
            List<OfflineData> data = source.loadData();
            for (OfflineData d : data) {
                boolean newer = d.getStatus() == 5 && d.mCurVersion < d.mTargetVersion;
                d.setHasNewVersion(newer);
                if (newer) {
                    updatable++;
                }
            }
        } catch (StorageChecker.SdcardException e) {
            return;
        }
        source.onCheckFinished(updatable);
    }

    /** The city packages (type 1). */
    public static void checkCitySource(OfflineDataManager.DataSource source, Context context) {
        checkSource(1, source, context);
    }
}
