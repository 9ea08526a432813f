/*
 * Holds the keys and type codes used to launch the address search page, and maps the page's UI
 * type codes to internal mode numbers through convertType. The TYPE_ values are passed under
 * KEY_ADDRESS_TYPE, and convertType translates them into the private MODE_ numbers.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

/**
 * 地址搜索页启动常量
 */
public class AddressLaunchConstants {

    /** 启动action */
    public static final String ACTION_LAUNCH = "com.didi.sdk.component.search.address.launch";

    public static final String KEY_LISTENER_HASHCODE = "address_listener_hashcode";

    /**出发地*/
    public static final int TYPE_FROM = 0x1;
    /**目的地*/
    public static final int TYPE_TO = 0x2;
    public static final int TYPE_COMMON = 0x3;
    /**城市选择*/
    public static final int TYPE_CITY = 0x4;

    /**地址搜索页类型key*/
    public static final String KEY_ADDRESS_TYPE = "address_type";

    public static final String KEY_CITY_LIST_DELEGATE = "city_list_delegate";

    public static final String KEY_SUGGEST_DISPLAY_NAME = "suggest_displayname";


    /**出发地信息*/
    public static final String KEY_FROM_ADDRESS = "from_address";

    /**目的地信息*/
    public static final String KEY_TO_ADDRESS = "to_address";

    /**出发日期*/
    public static final String KEY_DEPARTURE_TIME = "departure_time";

    /**地址收藏开关*/
    public static final String KEY_SHOW_COMMON_ADDRESS = "is_show_common_address";

    /**是否使能城市选择*/
    public static final String KEY_ENABLE_CITY_SELECT = "enable_city_select";

    public static final String KEY_SUPPORT_OPEN_INPUT_MODE = "is_support_open_input_mode";

    /**当前城市*/
    public static final String KEY_CITY_NAME = "city_name";
    /**当前城市ID*/
    public static final String KEY_CITY_ID = "city_id";

    // 产品线ID
    public static final String KEY_PRODUCT_ID = "productid";


    public static final String KEY_ACC_KEY = "acckey";

    /**
     * 默认的提示语
     */
    public static final String KEY_HINT = "hint";

    /**
     * 默认打开城市列表
     */
    public static final String KEY_DEFAULT_TO_SHOW_CITY_LIST = "is_default_to_show_city_list";

    /**
     * Maps a UI type to a mode: TYPE_FROM (1) gives 0, TYPE_TO (2) gives 1, TYPE_COMMON (3) gives
     * 4 and TYPE_CITY (4) gives 5. Any other value, for example 0 or 7, falls through the switch
     * and also gives 5, the same as a city selection.
     */
    public static int convertType(int uiType) {
        switch (uiType) {
            case TYPE_FROM:
                return MODE_NONE;
            case TYPE_TO:
                return MODE_DEFAULT;
            case TYPE_COMMON:
                return MODE_THIRD;
            case TYPE_CITY:
                return MODE_FOURTH;
        }
        return MODE_FOURTH;
    }

    /**
     * Private mode numbers that convertType returns; they are not contiguous, since 3 is skipped.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_SPECIAL = 2;
    private static final int MODE_THIRD= 4;
    private static final int MODE_FOURTH = 5;

}
