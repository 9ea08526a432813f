package com.melnodex.passenger.model.order.action;

/**
 * The order form's action that places the order and lets drivers of the chosen car type answer it (request 1205).
 */
public class ChooseCarAction extends OrderAction {
    @Override
    public int getRequestCode() {
        return 1205;
    }
}
