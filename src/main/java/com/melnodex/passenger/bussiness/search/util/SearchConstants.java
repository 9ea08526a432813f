/*
 * Holds shared keys, type codes, intent action names and request settings; AddressRequestSender
 * reads PRODUCT_ID, ACC_KEY and MAP_TYPE_SOSO when it builds each request.
 */
package com.melnodex.passenger.bussiness.search.util;

public class SearchConstants {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_ZERO=0;
    public static final int TYPE_FIVE = 5;
    public static final String ADDRESS_KEY = "address";
    public static final String ADDRESS_TYPE_KEY = "address_type";
    public static final String ADDRESS_SERIALIZABLE_KEY = "addressSerializable";
    private static final String SEARCH_ACTION = "com.didi.ycar.action.SearchAddress";
    public static final String SEARCH_RESULT_ACTION = "com.didi.ycar.action.SearchAddressResult";
    /**
     * Same values as TYPE_ONE and TYPE_FOUR.
     */
    public static final int TYPE_ONE_ALT = 1;
    public static final int TYPE_FOUR_ALT = 4;
    public  static final String ACC_KEY="YOUR_ACC_KEY";
    /**
     * Not final, so a reassignment changes the productid sent by every later request.
     */
    public  static int PRODUCT_ID=283;
    public final static String MAP_TYPE_SOSO = "soso";



}
