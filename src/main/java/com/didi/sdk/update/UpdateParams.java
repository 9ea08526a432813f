/*
 * Holds the query-parameter names sent with the update check. UpdateRequester.buildParams uses
 * several of them as map keys, and the string values are what the server receives, so changing a
 * value changes the request.
 */
package com.didi.sdk.update;

public class UpdateParams {
    /**
     * api接口属性定义
     */
    public static final String ORIGIN_ID = "origin_id";
    public static final String PLATFORM_TYPE = "platform_type";
    public static final String BIZ_TYPE = "biz_type";
    public static final String APP_TYPE = "apptype";
    public static final String APP_VERSION = "appversion";
    public static final String CHANNEL = "channel";
    public static final String OS = "os";
    public static final String MD5 = "md5";
    public static final String PHONE = "phone";
    public static final String VERSION_CODE = "versionCode";
    public static final String APP_BUILD_VERSION = "appbuildversion";

    /**
     * Keys from here on describe the device, network and location rather than the app build.
     */
    public static final String IMEI = "imei";
    public static final String MAP_TYPE = "maptype";
    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    public static final String NETWORK_TYPE = "networkType";
    public static final String CITY_ID = "city_id";
    public static final String IS_ROOT = "is_root";

}
