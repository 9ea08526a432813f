// Stand-in for the Tencent map SDK internal class of the same name (com.tencent.tencentmap.mapsdk.maps.marker.ThreadUtil):
// runs SDK background work on a small shared pool.
package com.tencent.tencentmap.mapsdk.maps.marker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    private ThreadUtil() {
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            POOL.execute(runnable);
        }
    }
}
