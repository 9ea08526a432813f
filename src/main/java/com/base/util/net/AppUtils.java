/*
 * Static helpers that pass straight through to the SDK's network and system utilities.
 */
package com.base.util.net;

import android.content.Context;

import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.SystemUtil;

/**
 * App and network facts.
 */
public class AppUtils {

    public static boolean isNetworkUnavailable(Context context) {
        // Inverted, so true means no network is available.
        return !NetworkUtil.isNetworkAvailable(context);
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getVersionName(context);
    }
}
