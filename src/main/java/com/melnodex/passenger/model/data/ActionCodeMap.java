package com.melnodex.passenger.model.data;

import java.util.HashMap;

/**
 * The screens a card's app action (its digits) opens, as the bus events the home reacts to:
 * 1 to 4 the order form with the choose-car, confirm, price and driver action, 5 the user center,
 * 6 the trips (through the user center, which opens them with itself to go back to), 7 to 11
 * the invite, balance, coupon, bank card and address pages of the user center, 12 and 13 the
 * call-a-car screen.
 */
public class ActionCodeMap extends HashMap<Integer, Integer> {
    private static final long serialVersionUID = 1L;

    public ActionCodeMap() {
        int[] events = {20002, 20003, 20004, 20005, 20012, 20015, 20105, 20106, 20107, 20108, 20109, 20111, 20112};
        for (int i = 0; i < events.length; i++) {
            put(i + 1, events[i]);
        }
    }
}
