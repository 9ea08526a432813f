package com.melnodex.passenger.model.data;

/**
 * How many drivers the order has been sent to (event 10013).
 */
public class VipDriverSendNum {
    public int sendDriverCount;
}
