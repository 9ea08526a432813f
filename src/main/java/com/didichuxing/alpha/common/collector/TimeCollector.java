package com.didichuxing.alpha.common.collector;

/**
 * The time the SDK was started in this process.
 */
public class TimeCollector {
    private static long sLaunchTs;

    public static void init() {
        if (sLaunchTs == 0) {
            sLaunchTs = System.currentTimeMillis();
        }
    }

    public static long getLaunchTs() {
        return sLaunchTs;
    }
}
