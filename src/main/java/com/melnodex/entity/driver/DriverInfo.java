/*
 * Holds one driver's status, id and coordinates copied from a JSON object, keeping the coordinates
 * as strings.
 */
package com.melnodex.entity.driver;

import org.json.JSONObject;

public final class DriverInfo {

    private String status;
    private String driverId;
    private String latitude;
    private String longitude;

    public DriverInfo() {

    }

    /**
     * Each field is read with optString, so a missing key gives an empty string rather than an
     * exception. The id key is the lowercase "driverid".
     */
    public DriverInfo(JSONObject json) {
        status = json.optString("status");
        driverId = json.optString("driverid");
        latitude = json.optString("latitude");
        longitude = json.optString("longitude");
    }

    public final String getDriverId() {
        return driverId;
    }

    public final String getLatitude() {
        return this.latitude;
    }

    public final String getLongitude() {
        return this.longitude;
    }

}
