/*
 * Holds the string names used as request parameter keys, plus one parameter value and three
 * separator strings, so callers share one spelling per key. When these names are put into a
 * CarHttpParams map, the key text decides where the pair sorts in each output string. It also
 * decides whether the pair reaches the PREFIX-wrapped and encoded strings, because keys beginning
 * with PREFIX_X are skipped there. Several constants share the same text, so putting both into one
 * map leaves a single entry holding the later value. Keys compare case-sensitively, so names
 * differing only in case stay separate entries.
 */
package com.didi.next.psnger.net.rpc;

/**
 * 网络param参数static key
 */
public class CarServerParam {

    /**
     * Sorted position in CarHttpParams output comes from this text, not from the order of
     * declarations here. For example, "datatype" lands after "cotype" and before "fcotype".
     */
    public static final String PARAM_DATA_TYPE = "datatype";
    public static final String PARAM_OTYPE = "otype";
    public static final String PARAM_COTYPE = "cotype";
    public static final String PARAM_FCOTYPE = "fcotype";
    public static final String PARAM_TCOTYPE = "tcotype";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_ESTIMATE_PRICE = "estimate_price";

    public static final String PARAM_NAME = "name";
    public static final String PARAM_AREA = "area";
    public static final String PARAM_START = "start";
    /**
     * "lng" is also the text of PARAM_COVER_LNG, so either constant addresses the same map entry.
     */
    public static final String PARAM_LONGITUDE = "lng";
    /**
     * "lat" is also the text of PARAM_COVER_LAT and shares its map entry.
     */
    public static final String PARAM_LATITUDE = "lat";
    public static final String PARAM_FLNG = "flng";
    public static final String PARAM_PAYMENT_MODE = "payment_mode";
    public static final String PARAM_PAYMENT_STR = "payments";

    /**
     * "page" is shared with PARAM_INVOICE_PAGE_NUMBER. "pagenum" below and PARAM_TRAVEL_PAGE_INDEX
     * "page_num" are two further, distinct keys.
     */
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_PAGE_NUMBER = "pagenum";
    public static final String PARAM_REQUEST_NUMBER = "reqno";
    public static final String PARAM_OS_TYPE = "ostype";

    /**
     * "oid" is the text of PARAM_OID as well, so both names read or overwrite one entry.
     * "order_id", "orderid" and "orderId" are three other keys.
     */
    public static final String PARAM_ORDER_ID = "oid";
    public static final String PARAM_ORDER_ID_ENCRYPT = "order_id_encrypt";
    public static final String PARAM_ORDER_ID_LIMIT = "order_id";
    public static final String PARAM_CITY_ID = "cityIid";
    public static final String PARAM_ADDR_TYPE = "addrType";

    public static final String PARAM_ADDRESS = "address";
    public static final String PARAM_DEVICE_ID = "dviceid";
    public static final String PARAM_ATTACH = "attach";
    public static final String PARAM_COND = "cond";
    public static final String PARAM_QTYPE = "qtype";
    public static final String PARAM_QUERY = "query";
    public static final String PARAM_USER_TYPE = "userType";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_MODEL = "model";
    public static final String PARAM_UID = "uid";

    public static final String PARAM_APP_TYPE = "apptype";
    public static final String PARAM_CHANNEL = "channel";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_MD5 = "md5";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_CONTENT = "content";
    public static final String PARAM_CONFIG_VERSION = "configVersion";
    public static final String PARAM_DISPLAY_NAME = "displayName";
    public static final String PARAM_EVENT_ID = "event_id";
    public static final String PARAM_SOURCE = "source";
    public static final String PARAM_SOURCE_TYPE = "sourceType";
    public static final String PARAM_VOICETIME = "voicetime";
    /**
     * Begins with PREFIX_X, so this pair is left out of the PREFIX-wrapped strings and the encoded
     * query string. It appears only in getNormalSortedUrlParamsString output.
     */
    public static final String PARAM_VOICE = "__x_voice";
    public static final String PARAM_EXTRA_INFO = "extraInfo";
    public static final String PARAM_INPUT_TEXT = "inputText";
    public static final String PARAM_OID = "oid";
    public static final String PARAM_RETURN_URL = "return_url";
    /**
     * "sig" and PARAM_SIGN "sign" are separate keys. In sorted output "sig" comes first because a
     * string that is a prefix of another sorts ahead of it.
     */
    public static final String PARAM_SIGNATURE = "sig";
    /**
     * Ordering example: "lat" < "lat1" < "lat2", since the shorter prefix sorts first, and all
     * three come before "lng", "lng1" and "lng2".
     */
    public static final String PARAM_LAT_1 = "lat1";
    public static final String PARAM_LAT_2 = "lat2";
    public static final String PARAM_LNG_1 = "lng1";
    public static final String PARAM_LNG_2 = "lng2";

    public static final String PARAM_LEVEL = "level";
    public static final String PARAM_PLATFORM = "platform";
    public static final String PARAM_REQUIRE_LEVEL = "require_level";
    public static final String PARAM_CITY = "city";
    public static final String PARAM_DISTRICT = "district";

    public static final String PARAM_VERSION = "version";
    /**
     * Unlike its neighbours, this is a parameter value rather than a key. Paired with
     * PARAM_VERSION, it renders as "version37000" in the PREFIX-wrapped strings or "version=37000"
     * in a query string.
     */
    public static final String PARAM_VERSION_VALUE = "37000";
    /**
     * "app_version" sorts before "appversion" because '_' (0x5F) is lower than 'v' (0x76).
     * PARAM_COVER_INFO_VERSION repeats the text "appversion".
     */
    public static final String PARAM_APP_VERSION = "appversion";
    public static final String PARAM_APP_VERSION_1 = "app_version";
    public static final String PARAM_WAIT = "wait";
    public static final String PARAM_WAIT_TIME = "waitTime";
    public static final String PARAM_DYNAMIC = "dynamic";
    public static final String PARAM_COMPLAINT_CONTENT = "pcomplaint";
    public static final String PARAM_COMPLAINT_TYPE = "pcomplainttype";
    public static final String PARAM_COMPLAIN_ENTRY = "entry";
    public static final String PARAM_RUNTIME = "runtime";
    public static final String PARAM_KEY = "key";
    /**
     * Plain "log" lacks PREFIX_X, so unlike PARAM_X_LOG it is kept in every CarHttpParams output.
     */
    public static final String PARAM_LOG_KEY = "log";
    /**
     * Matched with startsWith, which is case-sensitive. Any key beginning with these four
     * characters, such as "__x_voice" or "__x_log", is filtered, but "__X_log" would not be.
     */
    public static final String PREFIX_X = "__x_";
    public static final String PARAM_X_LOG = "__x_log";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_IMEI = "imei";
    public static final String PARAM_USER_LAT = "userlat";
    public static final String PARAM_USER_LNG = "userlng";
    public static final String PARAM_NET_TYPE = "nettype";

    public static final String PARAM_SEL_LAT = "sel_lat";
    public static final String PARAM_SEL_LNG = "sel_lng";
    public static final String PARAM_TLAT = "tlat";
    public static final String PARAM_TLNG = "tlng";
    public static final String PARAM_ADDR = "addr";
    public static final String PARAM_FROM_NAME = "fromName";
    public static final String PARAM_FROM_ADDRESS = "fromAddress";
    public static final String PARAM_TO_NAME = "toName";
    public static final String PARAM_TO_ADDRESS = "toAddress";
    public static final String PARAM_START_ID = "startid";
    public static final String PARAM_DEST = "dest";

    public static final String PARAM_TO = "to";
    public static final String PARAM_SIGN = "sign";
    public static final String PARAM_DID = "did";
    public static final String PARAM_SIGN_AGIN = "sign_agin";
    public static final String PARAM_NEW_USER_TYPE = "user_type";
    public static final String PARAM_INPUT = "input";
    public static final String PARAM_OUTPUT = "output";

    public static final String PARAM_DRIVER_ID = "driverId";
    public static final String PARAM_CALLER_PHONE = "callcar_phone";
    public static final String PARAM_SELECT_ID = "selectid";
    /**
     * Same text as PARAM_LONGITUDE.
     */
    public static final String PARAM_COVER_LNG = "lng";
    public static final String PARAM_COVER_LAT = "lat";
    /**
     * Same text as PARAM_APP_VERSION, so both share one entry.
     */
    public static final String PARAM_COVER_INFO_VERSION = "appversion";

    public static final String PARAM_VERSION_FLAG = "versionFlag";
    public static final String PARAM_DYNAMIC_CONFIRM_FLAG = "show_md5";
    public static final String PARAM_CALLER_TYPE = "callcar_type";
    public static final String PARAM_CALLER_NAME = "callcar_name";
    public static final String PARAM_EXTRA = "extra";
    public static final String PARAM_ACTIVITY_ID = "activity_id";
    public static final String PARAM_AIRPORT_ID = "airport_id";

    /**
     * Uppercase 'T' (0x54) is below '_' (0x5F), so the sorted order is "appTime", then
     * "app_version", then "appversion".
     */
    public static final String PARAM_APP_TIME = "appTime";

    public static final String PARAM_VERSION_ID = "versionid";
    public static final String PARAM_VCODE = "vcode";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_TRAFFIC_NUMBER = "traffic_number";
    public static final String PARAM_TRAFFIC_DEP_TIME = "traffic_dep_time";
    public static final String PARAM_LOGIN_FLAG = "login_flag";
    public static final String PARAM_DISCOUNT_FEE = "discount_fee";
    public static final String PARAM_TOTAL_FEE = "total_fee";
    public static final String PARAM_CUR_PRODUCT_ID = "cur_product_id";
    public static final String PARAM_BUSINESS_SUBMIT = "business_submit";
    public static final String PARAM_USER_PAY_INFO = "user_pay_info";
    public static final String PARAM_CARDS = "cards";
    public static final String PARAM_COUPON_ID = "coupon_id";
    public static final String PARAM_S100_COUPON = "s100_coupon";
    public static final String PARAM_SLOW_COUPON = "slow_coupon";
    public static final String PARAM_OUT_TRADE_NO = "out_trade_no";
    public static final String PARAM_TIMESTAMP = "timestamp";
    public static final String PARAM_PRODUCT_LINE = "product_line";
    public static final String PARAM_RECOVERY = "recovery";
    public static final String PARAM_ORDER_SOURCE = "order_source";
    public static final String PARAM_OS = "os";

    public static final String PARAM_BILL_ID = "didibillid";
    public static final String PARAM_FLAT = "flat";

    public static final String PARAM_TAG = "tag";
    public static final String PARAM_PRODUCT_ID = "product_id";
    public static final String PARAM_PRODUCT_IDS = "product_ids";
    public static final String PARAM_WXPAY_VERSION = "wxpay_version";

    public static final String PARAM_TIP = "tip";

    public static final String PARAM_TIME = "time";

    public static final String PARAM_PAYTYPESWITCH = "pay_type_switch";

    public static final String PARAM_ORDER_TYPE = "orderType";

    public static final String PARAM_SHARE_TYPE = "shareType";

    public static final String PARAM_CLIENT_TIME = "client_time";

    /**
     * "page_size" sorts after "page_num" because 's' follows 'n'.
     */
    public static final String PARAM_TRAVEL_LIMIT = "page_size";

    public static final String PARAM_TRAVEL_PAGE_INDEX = "page_num";

    public static final String PARAM_FLIER = "flier";

    public final static String PARAM_TRAVLE_TIME = "starttime";

    public final static String PARAM_TYPE_TEXT = "typeTxt";

    public final static String PARAM_NOTICE = "notice";

    /**
     * "orderId" and PARAM_ORDERID "orderid" differ only in case, so both can coexist in one map.
     * The uppercase 'I' makes "orderId" sort first.
     */
    public final static String PARAM_FLIER_ORIDE_ID = "orderId";

    public final static String PARAM_MONEY = "money";
    public final static String PARAM_WEIXIN_OPENID = "openid";

    /**
     * Same text that CarHttpParams writes between pairs in its query strings, where it uses a
     * literal.
     */
    public final static String SIGN_AND = "&";
    /**
     * Same text as the literal that CarHttpParams places between key and value.
     */
    public final static String SIGN_EQUAL = "=";

    /**
     * No method in CarHttpParams adds this, and neither of its query strings starts with "?". A
     * caller building a full URL has to join it in.
     */
    public final static String SIGN_QUESTION_MARK = "?";

    public final static String PARAM_SCORE = "score";

    /**
     * Same text as PARAM_PAGE, so both address one entry.
     */
    public final static String PARAM_INVOICE_PAGE_NUMBER = "page";

    public static final String PARAM_USE_CAR_TYPE = "use_car_type";

    public static final String PARAM_ORDER_SOURCE_CAR = "order_source_car";

    public static final String PARAM_LIKE_WAIT = "like_wait";

    /**
     * Same text as PARAM_LIKE_WAIT; both refer to a single entry.
     */
    public static final String PARAM_CAR_LIKE_WAIT = "like_wait";

    public static final String PARAM_ENABLE_HONGBAO = "enable_hongbao";

    /**
     * "source_type" differs from PARAM_SOURCE_TYPE "sourceType", so both can be present at once.
     */
    public static final String PARAM_CHARGE_DISSENT_SOURCE = "source_type";

    public static final String PARAM_CHARGE_DISSENT_OBJECTION = "objection";
    public static final String PARAM_DAOLIU_VERSION = "test_version";
    public static final String PARAM_DAOLIU_CANCEL_WAIT = "cancelWait";
    public static final String PARAM_MAP_TYPE = "maptype";
    public static final String PARAM_SDKMAP_TYPE = "sdkmaptype";

    public static final String PARAM_GRADE = "grade";
    public static final String PARAM_SERVER_SWITCH = "server_switch";

    public static final String PARAM_CARPOOL_SHOW = "carpool_show";

    /**
     * "businessType" and PARAM_BUSINESS_TYPE "businesstype" are separate case-sensitive keys, and
     * "businessType" sorts first.
     */
    public static final String PARAM_FLIER_BUSINESSTYPE = "businessType";
    public static final String PARAM_BUSINESS_TYPE = "businesstype";
    public static final String PARAM_CHANNEL_ID = "channel_id";
    /**
     * Distinct from PARAM_FLIER_ORIDE_ID "orderId" and PARAM_ORDER_ID_LIMIT "order_id"; the sorted
     * order is "orderId", "order_id", "orderid".
     */
    public static final String PARAM_ORDERID = "orderid";

    public static final String PARAM_PLAN_ID = "plan_id";

    public static final String PARAM_PASSENGER_COUNT = "passenger_count";

    public static final String PARAM_REQUIRE_CAR_LEVEL = "require_car_level";

    public static final String PARAM_FILTER = "filter";

    public static final String PARAM_GUIDANCE_ID = "guidance_id";
    /**
     * Starts with an uppercase letter, so it sorts ahead of every key here that starts with '_' or
     * a lowercase letter. The order is "FlightArrcode", then "FlightDepcode", then "__x_log", then
     * "address".
     */
    public static final String PARAM_FLIGHTDEPCODE = "FlightDepcode";
    public static final String PARAM_FLIGHTARRCODE = "FlightArrcode";
    public static final String PARAM_ORIGIN_ID = "origin_id";
    public static final String PARAM_CONTACTS_NAME = "namestr";
    public static final String PARAM_CONTACTS_PHONE = "phonestr";
    public static final String PARAM_FEEDBACK = "feedback";

    public static final String PARAM_PASSENGER_PHONE = "passenger_phone";
    /**
     * '_' is lower than 'i', so "passenger_count" and "passenger_phone" both sort before
     * "passengerid".
     */
    public static final String PARAM_PASSENGER_ID = "passengerid";

    public static final String PARAM_IS_HAND = "is_hand";

    public final static String PARAM_GUIDE_TYPE = "guideType";

    public static final String PARAM_BIZ_TYPE = "biz_type";
    public static final String PARAM_BIND_TYPE = "bind_type";
    public static final String PARAM_IS_INSTALL_ALIPAY = "is_install_alipay";
    public static final String PARAM_ALIPAY_USER_ID = "alipay_user_id";
    public static final String PARAM_PROTECT_STATUS = "is_protect";
    public static final String PARAM_BUSINESS_ID = "business_id";

    public static final String PARAM_IM_TYPE = "im_type";

    public static final String PARAM_IS_MULTICAR = "is_multicar";

    public static final String PARAM_MODE = "mode";

    public static final String PARAM_CAR_LEVEL = "car_level";

    public static final String PARAM_CAR_ESTIMATE_NEW_VERSION = "all_h5";

    public static final String PARAM_BUSINESS_PAY_TYPE = "business_pay_type";

    public static final String PARAM_SYSTEM_TYPE = "system_type";
    public static final String PARAM_BUBBLE_TYPE = "bubble_type";
    public static final String PARAM_CAR_POOL = "car_pool";

    public static final String PARAM_CONTROL = "control";

    public static final String PARAM_PLATFORM_TYPE = "platform_type";

    public static final String PARAM_CAR_SEARCH_TYPE = "search_type";

    public static final String PARAM_CAR_LEVEL_TYPE = "car_level_type";

    public static final String PARAM_DAOLIU_DETAIL_VERSION = "test_detail_version";

    /**
     * The uppercase letters decide the order among these keys: "cancelOid" < "cancelType" <
     * "cancelWait" (PARAM_DAOLIU_CANCEL_WAIT).
     */
    public static final String PARAM_CANCEL_TYPE = "cancelType";

    public static final String PARAM_CANCEL_OID = "cancelOid";

    public static final String PARAM_PAY_COST = "cost";

    public static final String PARAM_POLLING_TIMES = "polling_times";

    public static final String PARAM_SETUP_TIME = "setupTime";

    public static final String PARAM_GUIDE_FOR = "guide_for";

    public static final String PARAM_DEPARTURE_TIME = "departure_time";

    /**
     * "pool_seat" sorts after "polling_times" because 'o' follows 'l' at the third character.
     */
    public static final String PARAM_POOL_SEAT = "pool_seat";

}
