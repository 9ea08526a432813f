/*
 * Wraps a driver-location reply: a numeric result code and the "order" object parsed into a
 * DriverLocationInfo, which getOrder exposes.
 */
package com.melnodex.entity.driverlocation;

import org.json.JSONObject;

public final class DriverLocationResponse {

    private double result;
    private DriverLocationInfo order;

    public DriverLocationResponse() {

    }

    public DriverLocationResponse(JSONObject json) {
        result = json.optDouble("result");
        order = new DriverLocationInfo(json.optJSONObject("order"));
    }

    public final DriverLocationInfo getOrder() {
        return order;
    }
}
