package com.melnodex.passenger.model;

import com.melnodex.passenger.model.data.ServingOrder;

/**
 * The passenger's orders the server counts as open: one not yet paid and one still waiting.
 */
public class DataModel {
    private ServingOrder unpaidOrder;
    private ServingOrder pendingOrder;

    public synchronized ServingOrder getUnpaidOrder() {
        return unpaidOrder;
    }

    public synchronized ServingOrder getPendingOrder() {
        return pendingOrder;
    }

    public synchronized void reset() {
        unpaidOrder = null;
        pendingOrder = null;
    }
}
