package com.didi.sdk.util;

import android.content.Context;

/** Same role as {@link NetworkUtil}. */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
