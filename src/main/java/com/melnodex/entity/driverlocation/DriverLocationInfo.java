/*
 * Holds a driver's live position for an order, read from a JSON object. Coordinates and ids are
 * kept as strings, and status and arrival time as doubles.
 */
package com.melnodex.entity.driverlocation;

import org.json.JSONObject;

public final class DriverLocationInfo {

    private String driverLatitude;
    private String driverId;
    private String driveLongitude;
    private double orderStatus;
    private double arriveTime;
    private String orderId;

    public DriverLocationInfo() {

    }

    /**
     * Unlike DriverArrivalInfo, the coordinates are kept exactly as optString returns them, with
     * no replacement of "null". Missing string keys give empty strings and missing numbers give
     * NaN.
     */
    public DriverLocationInfo(JSONObject json) {
        driverLatitude = json.optString("driverlatitude");
        driverId = json.optString("driverid");
        driveLongitude = json.optString("drivelongitude");
        orderStatus = json.optDouble("orderstatus");
        arriveTime = json.optDouble("arrivetime");
        orderId = json.optString("orderid");
    }

    public final String getDriverLatitude() {
        return driverLatitude;
    }

    public final String getDriverId() {
        return driverId;
    }

    public final String getDriveLongitude() {
        return driveLongitude;
    }

    public final String getOrderId() {
        return orderId;
    }

}
