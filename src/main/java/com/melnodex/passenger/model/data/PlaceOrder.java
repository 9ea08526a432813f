package com.melnodex.passenger.model.data;

/**
 * Answer to placing an order (requests 1205/2205): its id (-1 for none) and how long drivers are
 * waited for and the passenger may choose among them, in seconds.
 */
public class PlaceOrder {
    public long orderId = -1;
    public int waitDriverTime;
    public int waitSelectionTime;
}
