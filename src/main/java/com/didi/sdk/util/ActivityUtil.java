package com.didi.sdk.util;

import android.app.Activity;
import android.os.SystemClock;

/**
 * "Press back again to exit": the first back press shows a hint and answers false; a second one
 * within two seconds answers true.
 */
public class ActivityUtil {
    private static final long EXIT_INTERVAL = 2000;
    private static long lastBackTime;

    public static boolean canExit(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (lastBackTime != 0 && now - lastBackTime < EXIT_INTERVAL) {
            lastBackTime = 0;
            return true;
        }
        lastBackTime = now;
        ToastHelper.showShortInfo(activity, "再按一次退出程序");
        return false;
    }
}
