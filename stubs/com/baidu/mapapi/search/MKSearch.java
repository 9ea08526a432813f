/* Stand-in for the Baidu map SDK 2.x search (com.baidu.mapapi.search): only the members the v1 line calls; no search service. */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * No search service is reachable: each search is accepted and answered on the main thread with
 * an empty result and error code 100 (no result), as the SDK does when nothing is found.
 */
public class MKSearch {
    public static final int ERROR_NO_RESULT = 100;
    private MKSearchListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int reverseGeocode(final GeoPoint point) {
        final MKSearchListener l = listener;
        if (l == null) {
            return -1;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onGetAddrResult(null, ERROR_NO_RESULT);
            }
        });
        return 0;
    }

    public void destory() {
        listener = null;
    }
}
