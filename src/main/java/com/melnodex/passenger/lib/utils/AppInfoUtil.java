package com.melnodex.passenger.lib.utils;

import android.content.Context;

import com.didi.sdk.util.ScreenUtil;

/**
 * Device and screen facts the app's screens read. (Only the screen sizes the map adapter needs
 * are here so far.)
 */
public class AppInfoUtil {

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }
}
