/*
 * Defines string result codes and fills a private map from code to Chinese message in a static
 * initializer that runs once, on first use of the class.
 */
package com.melnodex.global.constants;

import java.util.HashMap;

public final class ResultCodes {
    public static String SUCCESS = "101";
    public static String FAILURE = "102";
    /**
     * Shares the value "102" with FAILURE, so both codes resolve to the same map entry.
     */
    public static String FAILURE_ALT = "102";
    public static String NO_ORDER_STATUS = "103";
    public static String REQUEST_PENDING = "123";
    public static String ORDER_CONFLICT = "152";
    public static String TOKEN_EXPIRED = "999";
    public static String APP_UPDATE_REQUIRED = "124";
    public static String UNKNOWN_ERROR = "-1";
    public static String WRONG_PASSWORD = "115";
    public static String ACCOUNT_NOT_FOUND = "116";
    public static String PHONE_DUPLICATE = "119";
    public static String ROUTE_UNAVAILABLE = "160";
    public static String VERIFY_CODE_INVALID = "108";

    private static HashMap<String, String> resultMessages;
    
    static {
        resultMessages = new HashMap<String, String>();
        resultMessages.put(SUCCESS, "成功");
        resultMessages.put(FAILURE, "失败");
        resultMessages.put(TOKEN_EXPIRED, "token失效");
        resultMessages.put(NO_ORDER_STATUS, "无订单状态");
        resultMessages.put(APP_UPDATE_REQUIRED, "程序更新");
        resultMessages.put(UNKNOWN_ERROR, "未知错误");
        resultMessages.put(WRONG_PASSWORD, "密码错误");
        resultMessages.put(ACCOUNT_NOT_FOUND, "帐号不存在");
        resultMessages.put(PHONE_DUPLICATE, "手机号码重复");
    }
}
