package com.melnodex.passenger.model.order.action;

/**
 * The order form's action that places the order as the card has it, with no choice left (request 2205).
 */
public class ConfirmAction extends OrderAction {
    @Override
    public int getRequestCode() {
        return 2205;
    }
}
