/*
 * Wraps a driver-arrival reply: a numeric result code plus the nested "order" object parsed into a
 * DriverArrivalInfo.
 */
package com.melnodex.entity.driverarrival;

import org.json.JSONObject;

public final class DriverArrivalResponse {

    private double result;
    private DriverArrivalInfo order;

    public DriverArrivalResponse() {

    }

    public DriverArrivalResponse(JSONObject json) {
        result = json.optDouble("result");
        order = new DriverArrivalInfo(json.optJSONObject("order"));
    }

    public final DriverArrivalInfo getOrder() {
        return order;
    }
}
