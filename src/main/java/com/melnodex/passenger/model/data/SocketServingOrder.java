package com.melnodex.passenger.model.data;

import java.util.ArrayList;

/**
 * The passenger's running orders pushed over the socket (event 10024).
 */
public class SocketServingOrder {
    public ArrayList<ServingOrder> orderList = new ArrayList<ServingOrder>();
}
