/*
 * Reads the device's available memory from ActivityManager on each call; it returns -1 before init
 * or when the lookup fails, including a null service, which throws inside the try.
 */
package com.didichuxing.alpha.common.collector;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's free memory in bytes (-1 when unknown).
 */
public class MemoryCollector {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static long getFreeMemory() {
        if (sContext == null) {
            return -1;
        }
        try {
            ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.availMem;
        } catch (Throwable t) {
            return -1;
        }
    }
}
