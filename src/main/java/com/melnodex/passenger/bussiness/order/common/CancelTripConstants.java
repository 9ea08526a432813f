/*
 * Shared constants for trip cancellation: integer result codes, single and multi type flags, a
 * limit code, two string keys for passing cancel data in a bundle, two error codes and a zero
 * default value.
 */
package com.melnodex.passenger.bussiness.order.common;

public class CancelTripConstants {
    public static final int RESULT_CANCELLED = 0;
    public static final int RESULT_OK = 1;
    public static final int RESULT_RETRY = 2;

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;

    public static final int LIMIT_CODE = 100;

    public static final String CANCEL_TRIP_DATA_BUNDLE_KEY = "cancel_trip_data_bundle";
    public static final String CANCEL_TRIP_CONTENT_KEY = "cancel_trip_content";

    public static final int ERROR_CODE_CANCEL_REJECTED = 1044;
    public static final int ERROR_CODE_CANCEL_TRIP = 1035;

    public static final int DEFAULT_VALUE = 0;
}
