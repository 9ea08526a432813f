/*
 * Shared constants: provider and product names, flag strings and values, a separator, the WeChat
 * app and mini-program ids, a default timeout and the list of module names.
 */
package com.melnodex.passenger.base;

public class YCarConstants {
    private static final String TAG = "YCarConstant";

    public static final String SOSO_PROVIDER = "soso";
    public static final int CODE_ONE = 0x11b;
    public static final int CODE_TWO = 0xe7;
    public static final String SIGN_SUFFIX = "SIGN_SUFFIX_PLACEHOLDER";
    public static final String SEPARATOR = "0*0";

    public static final String FLAG_ONE_TEXT = "1";
    public static final String FLAG_TWO = "2";
    public static final String FLAG_THREE = "3";

    /**
     * Not final, unlike the other constants, so both WeChat ids can be reassigned at runtime.
     */
    public static String wxAppId = "WECHAT_APP_ID_PLACEHOLDER";
    public static String wxMiniProgramId = "WECHAT_MINI_PROGRAM_ID_PLACEHOLDER";

    /**
     * 10 * 1000 = 10000; the unit is not given here.
     */
    public final static int DEFAULT_TIMEOUT = 10 * 1000;

    public static final String ORDER_ID_KEY = "orderId";

    public static final String APP_NAME_YCAR = "ycar";
    public static final String PRODUCT_YCAR = "ycar";
    public static final String PRODUCT_FLASH = "flash";
    public static final String PRODUCT_PREMIUM = "premium";
    public static final String PRODUCT_DRIVER_SERVICE = "driverservice";
    public static final String PRODUCT_ACTIVITY_X = "activityX";

    /**
     * Twelve names: seven fixed module names plus the five product names. PRODUCT_YCAR has the
     * same value as APP_NAME_YCAR, so "ycar" appears only once.
     */
    public static final String[] MODULE_NAMES = {"framework",  "Sidebar", "operation", "warmup", "upgrade", "alarm", "WebConfigStore", APP_NAME_YCAR, PRODUCT_FLASH, PRODUCT_PREMIUM, PRODUCT_DRIVER_SERVICE, PRODUCT_ACTIVITY_X};

    public static final int FLAG_ONE_VALUE = 1;

}
