/*
 * Query parameter names for the update request. UpdateRequester sends only some of them, next to
 * literal keys such as uid, network_type and reqfrom, so several constants here go unsent by the
 * shown code.
 */
package com.melnodex.passenger.bussiness.drawer.update;

public class UpdateParams {

    /**
     * Sent as the integer 1 by UpdateRequester.
     */
    public static final String APP_TYPE = "apptype";

    /** 商业渠道*/
    public static final String CHANNEL = "channel";

    public static final String OS = "os";

    /**
     * Sent as the string "2" by UpdateRequester.
     */
    public static final String PLATFORM_TYPE = "platform_type";

    /** 1是乘客端  2是司机端*/
    public static final String BIZ_TYPE = "biz_type";

    /** 应用版本号：如5.0.10.1*/
    public static final String APP_VERSION = "appversion";

    /** 当前app的md5*/
    public static final String MD5 = "md5";

    /** 手机号*/
    public static final String PHONE = "phone";

    /** 编译版本*/
    public static final String VERSION_CODE = "versionCode";

    /** 平台版本号*/
    public static final String APP_BUILD_VERSION = "appbuildversion";

    /** 客户端唯一标识 做唯一udid用*/
    public static final String IMEI = "imei";

    /**
     * Not sent by UpdateRequester.
     */
    public static final String ORIGIN_ID = "origin_id";

    public static final String MAP_TYPE = "maptype";

    /**设备生产商 例如 xiaomi*/
    public static final String BRAND = "brand";

    /** 设备的名字*/
    public static final String MODEL = "model";

    /** 网络类型 wifi等*/
    public static final String NETWORK_TYPE = "networkType";

    /** 城市id*/
    public static final String CITY_ID = "city_id";

    /** 手机是否root*/
    public static final String IS_ROOT = "is_root";
}
