/*
 * String constants naming server request fields for the airport ride calls; AirportApi passes them
 * as keys to addParam, next to keys it writes inline such as lat, lng, flat, flng and token.
 */
package com.melnodex.passenger.bussiness.order.airport.c;

public class AirportParamKeys {

    public static final String TIMESTAMP = "_t";
    public static final String SIGN = "sign";

    public static final String OTYPE = "otype";
    public static final String FLIGHT = "flight";
    public static final String DATE = "date";
    public static final String AREA = "area";
    public static final String CITY = "city";

    public static final String ORDER_ID = "oid";
    public static final String GUIDE_FROM_AIRPORT = "guide_from_airport";

    public static final String USER_NAME = "user_name";
    public static final String CERT_TYPE = "cert_type";
    public static final String CERT_NO = "cert_no";

    public static final String DEPART_DELAY_TIME = "depart_delay_time";
    public static final String IS_CIP = "is_cip";
    public static final String IS_TRAFFIC_INSURE = "is_traffic_insure";

    public static final String FLIGHT_DEP_CODE = "FlightDepcode";
    public static final String FLIGHT_DEP_TERMINAL = "FlightDepTerminal";

    /**
     * Destination coordinates: AirportApi uses them for the airport in non-drop config requests
     * and for the to address in getGuideAirport.
     */
    public static final String TO_LNG = "tlng";
    public static final String TO_LAT = "tlat";

    public static final String AIRPORT_ID = "airport_id";
}
