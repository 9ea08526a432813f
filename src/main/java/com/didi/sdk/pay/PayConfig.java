package com.didi.sdk.pay;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Settings of the pay SDK: the WeChat app id (one value, read under three names), the salt of the
 * "cancel" check value sent with sign requests, and the screen size sent as "pixels".
 */
public class PayConfig {

    public static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    public static final String WECHAT_APP_ID = APP_ID;
    public static final String WX_APP_ID = APP_ID;

    public static final String CANCEL_SALT = "CANCEL_SALT_PLACEHOLDER";

    /** Screen size in pixels, "width*height". */
    public static final String SCREEN_PIXELS = screenPixels();

    private static String screenPixels() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    private PayConfig() {
    }
}
