/*
 * Holds only static constants: two string codes, integer flags, levels, a type and a status value,
 * a service name string, and four integer codes.
 */
package com.melnodex.passenger.bussiness.drawer.response;

public class ServiceConstants {
    public static final String CODE_ZERO = "0";
    public static final String CODE_ONE = "1";

    public static final int LEVEL_ONE = 1;

    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;

    public static final int  STATUS_ONE = 1;
    public static final int  TYPE_ONE = 1;

    public static final int  LEVEL_ZERO = 0;

    public static final String SERVICE_NAME_DACHE = "businessservice_dache";


    
    /**
     * These integer codes are separate from the string codes CODE_ZERO and CODE_ONE, so the two
     * kinds cannot be matched with each other through equals.
     */
    public static final int CODE_10100 = 10100;
    public static final int CODE_10200= 10200;
    public static final int CODE_10300 = 10300;
    public static final int CODE_10400 = 10400;
}
