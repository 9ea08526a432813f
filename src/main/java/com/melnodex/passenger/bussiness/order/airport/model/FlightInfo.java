/*
 * Holds one flight: its number, type, status and the departure and arrival stations parsed into
 * FlightStationInfo. isArrived compares the arrival station's chosen time with the device clock,
 * while the three-hour flag is never read from JSON and is set only by callers.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class FlightInfo extends BaseObject {

    /**
     * parse never produces this value on its own; a missing status reads as 0, which equals
     * STATUS_ON_TIME.
     */
    public static final int STATUS_NONE = -1;

    public static final int STATUS_ON_TIME = 0;

    public static final int STATUS_DELAYED = 1;

    public static final int STATUS_CANCELLED = 2;

    private int status;

    private String flightNumber;

    private int flightTpye;

    private FlightStationInfo departStation;

    private FlightStationInfo arriveStation;

    private boolean arriveIn3Hour = false;

    @Override
    protected void parse(JSONObject jObject) {
        super.parse(jObject);
        this.flightTpye = jObject.optInt("flight_type");
        this.flightNumber = jObject.optString("flight_no");
        this.status = jObject.optInt("status");

        // Each station is built only when its key exists, so either station getter can return
        // null.
        if (jObject.has("dep")) {
            departStation = new FlightStationInfo();
            departStation.parse(jObject.optJSONObject("dep"));
        }

        if (jObject.has("arr")) {
            arriveStation = new FlightStationInfo();
            arriveStation.parse(jObject.optJSONObject("arr"));
        }
    }

    public int getFlightTpye() {
        return flightTpye;
    }

    public void setFlightTpye(int flightTpye) {
        this.flightTpye = flightTpye;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public FlightStationInfo getDepartStation() {
        return departStation;
    }

    public void setDepartStation(FlightStationInfo departStation) {
        this.departStation = departStation;
    }

    public FlightStationInfo getArriveStation() {
        return arriveStation;
    }

    public void setArriveStation(FlightStationInfo arriveStation) {
        this.arriveStation = arriveStation;
    }

    /** True once the arrival station's (real, ready or planned) time has passed. */
    public boolean isArrived() {
        // Example: an arrival with only plan_time 100 gives a time of 100000 ms, which is already
        // past, so the result is true; all three times at 0 gives false because the time must be
        // above 0.
        return arriveStation != null && arriveStation.getTime() > 0
                && arriveStation.getTime() <= System.currentTimeMillis();
    }

    public boolean isArriveIn3Hour() {
        return arriveIn3Hour;
    }

    public void setArriveIn3Hour(boolean arriveIn3Hour) {
        this.arriveIn3Hour = arriveIn3Hour;
    }

}
