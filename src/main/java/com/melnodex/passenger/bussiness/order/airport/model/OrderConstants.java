/*
 * Shared constant values for order screens: status and source codes, keys for extras and config,
 * and service addresses. Only names and values are defined here; what each code means is settled
 * by the code that uses it.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

public class OrderConstants {

    public static final int STATUS_CODE_ZERO = 0;
    public static final int STATUS_CODE_SIX = 6;
    public static final int STATUS_CODE_SEVEN = 7;
    public static final int STATUS_CODE_EIGHT = 8;
    public static final String ORDER_SOURCE_FROM = "order_source_from";

    /**
     * These two match the ids given to Business.Car and Business.Flier, but unlike the enum ids
     * they cannot be changed at runtime.
     */
    public static final int BUSINESS_CAR_ID = 258;
    public static final int BUSINESS_FLIER_ID = 260;
    public static final int SOURCE_CODE_100 = 100;
    public static final int SOURCE_CODE_200 = 200;
    public static final int SOURCE_CODE_400 = 400;
    public static final int SOURCE_CODE_500 = 500;
    public static final int SOURCE_CODE_700 = 700;
    public static final int CODE_305 = 305;
    public static final int CODE_310 = 310;
    public static final String MIS_CONFIG_KEY ="mis_config";
    /**
     * EMPTY_STRING and the three address fields below are not final, so any class may reassign
     * them.
     */
    public static String EMPTY_STRING = "";

    public static final int CODE_12 = 12;

    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_21 = 21;
    public static final int CODE_20 = 20;
    public static final int CODE_15 = 15;
    public static final int CODE_14 = 14;
    public static final int CODE_13 = 13;
    public static final int CODE_11 = 11;
    public static final int CODE_10 = 10;

    public static final String LOGIN_SUCCESS_ACTION = "login_success";

    //重新预约
    public static String RE_APPLY_URL = "http://es.company.example/api/ReApply";

    public static String COUPON_HELP_URL = "http://api.rides.example/api/v2/p_coupon/couponHelp";

    // 进行中订单详情链接
    public static String ONGOING_ORDER_DETAIL_URL = "http://help.company.example/static/ongoingOrderDetail.html";

    /**
     * CODE_ZERO equals STATUS_CODE_ZERO, and CODE_7 and CODE_8 equal STATUS_CODE_SEVEN and
     * STATUS_CODE_EIGHT; they are separate names with the same values.
     */
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;

}
