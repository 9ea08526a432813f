/*
 * Holds the driver-arrival details of an order read from a JSON object. The driver's coordinates
 * are normalised so that a coordinate reading "null" becomes "0".
 */
package com.melnodex.entity.driverarrival;

import org.json.JSONObject;

public final class DriverArrivalInfo {

    private String driverId;
    private double meetTime;
    private String driveLongitude;
    private double orderStatus;
    private String driverLatitude;
    private String orderId;
    private String peiqianquan;

    public DriverArrivalInfo() {

    }

    public DriverArrivalInfo(JSONObject json) {
        driverId = json.optString("driverid");
        // meettime and orderstatus are read as doubles, and optDouble gives NaN when either key is
        // absent.
        meetTime = json.optDouble("meettime");
        driveLongitude = json.optString("drivelongitude");
        // If the longitude text equals "null" in any letter case, it is replaced with "0". A
        // missing key gives "" instead, and that is left as is.
        if (driveLongitude.equalsIgnoreCase("null")) {
            driveLongitude = "0";
        }
        orderStatus = json.optDouble("orderstatus");
        driverLatitude = json.optString("driverlatitude");
        // Latitude gets the same treatment, so "NULL" becomes "0" while a value such as "31.2"
        // passes through unchanged.
        if (driverLatitude.equalsIgnoreCase("null")) {
            driverLatitude = "0";
        }
        orderId = json.optString("orderid");
        peiqianquan = json.optString("peiqianquan");
    }

    public final String getDriverId() {
        return driverId;
    }

    public final String getDriveLongitude() {
        return driveLongitude;
    }

    public final String getDriverLatitude() {
        return driverLatitude;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getPeiqianquan() {
        return this.peiqianquan;
    }
}
