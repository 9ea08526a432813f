package com.melnodex.passenger.model.data;

import java.io.Serializable;

/**
 * An order the passenger has running, as the server reports it.
 */
public class ServingOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    public String orderId;
    public int status;
}
