package com.melnodex.passenger.model.order.action;

/**
 * The order form's action that asks the price estimate for the form (request 202).
 */
public class PriceAction extends OrderAction {
    @Override
    public int getRequestCode() {
        return 202;
    }
}
