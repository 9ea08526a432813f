package com.melnodex.passenger.model.order.action;

/**
 * The order form's action that creates the order for a driver to be chosen (request 802).
 */
public class DriverAction extends OrderAction {
    @Override
    public int getRequestCode() {
        return 802;
    }
}
