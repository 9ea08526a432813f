package com.didichuxing.alpha.common.utils;

import android.os.Build;
import android.util.Log;

public class CommonUtil {

    public static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The full stack trace of the throwable, causes included.
     */
    public static String getTraceInfo(Throwable tr) {
        return tr == null ? "" : Log.getStackTraceString(tr);
    }
}
