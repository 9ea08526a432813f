package com.melnodex.passenger.model.data;

/**
 * the entity for paied order
 * 
 */

public class PayOrderInfo {
    /**
     * Plain holder; both values start at 0.
     */
    public int loadTime;
    public int payChannel;

}
