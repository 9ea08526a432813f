/*
 * Holds string keys for push notification extras and push configuration values; SIGN_KEY and
 * SCREEN_PIXELS are writable statics rather than constants.
 */
package com.didi.sdk.push;

public class PushConstant {

    /**
     * 推送消息展现方式
     */
    public static final String PUSH_TITLE = "push_title";
    public static final String PUSH_CONTENT = "push_content";
    public static final String IS_PUSH = "is_push";
    /**
     * CommonNotification puts the redirect JSON text under this key whenever redirect data is
     * present, and under PUSH_REDIRECT only when the integral-giving flag is off.
     */
    public static final String PUSH_DATA = "push_data";
    /** 消息体中重定向参数*/
    public static final String PUSH_REDIRECT = "push_redirectjsonobject";

    /**
     * 推送签名使用的key
     */
    public static String SIGN_KEY = "YOUR_SIGN_KEY";
    /** The app's MiPush registration. */
    public static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";
    /**
     * Defaults to "0*0".
     */
    public static String SCREEN_PIXELS = "0*0";
}
