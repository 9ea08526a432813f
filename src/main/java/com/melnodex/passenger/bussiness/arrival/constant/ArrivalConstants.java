/*
 * Holds a single request code constant for the arrival feature.
 */
package com.melnodex.passenger.bussiness.arrival.constant;

public class ArrivalConstants
{
    public static final int ARRIVAL_REQUEST_CODE = 1009;
}
