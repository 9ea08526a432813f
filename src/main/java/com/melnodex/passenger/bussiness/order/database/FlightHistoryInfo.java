/*
 * Holds one flight history entry, a flight number and a flight date as a long, as FlightNumberDao
 * stores and reads it, plus a cleanItem flag, false by default, that is not written to the
 * database.
 */
package com.melnodex.passenger.bussiness.order.database;

import com.didi.sdk.push.http.BaseObject;

public class FlightHistoryInfo extends BaseObject {


    public boolean isCleanItem() {
        return cleanItem;
    }

    public void setCleanItem(boolean cleanItem) {
        this.cleanItem = cleanItem;
    }

    private boolean cleanItem = false;
    private String number;
    private long flightDate;


    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(long flightDate) {
        this.flightDate = flightDate;
    }

}
