package com.didi.sdk.util;

import android.content.Context;

/** Same role as {@link NetworkUtil}. */
public class NetworkChecker {
    public static boolean isAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
