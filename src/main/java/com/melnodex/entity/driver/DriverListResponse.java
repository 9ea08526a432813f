/*
 * Parses a driver-list reply into a numeric result code and a list of DriverInfo. It accepts the
 * "driver" member either as an array or as a single object.
 */
package com.melnodex.entity.driver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DriverListResponse {

    /**
     * optDouble gives NaN when "result" is missing or not numeric.
     */
    private double result;
    private ArrayList<DriverInfo> drivers;

    public DriverListResponse() {

    }

    public DriverListResponse(JSONObject json) {
        result = json.optDouble("result");
        drivers = new ArrayList<DriverInfo>();

        // "driver" may be either an array or a single object
        JSONArray jsonArray = json.optJSONArray("driver");
        // In the array form, each entry that is an object becomes one DriverInfo, in order, and
        // entries that are not objects are skipped; for example, [{...}, 5, {...}] gives two
        // drivers.
        if (jsonArray != null) {

            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject orderObject = jsonArray.optJSONObject(i);
                if (orderObject != null) {
                    DriverInfo driver = new DriverInfo(orderObject);
                    drivers.add(driver);
                }
            }
        } else {
            // The single-object form gives a one-element list. If "driver" is absent or in neither
            // form, the list stays empty but not null.
            JSONObject orderObject = json.optJSONObject("driver");
            if (orderObject != null) {
                DriverInfo driver = new DriverInfo(orderObject);
                drivers.add(driver);
            }
        }
    }

    public final double getResult() {
        return result;
    }

    public final ArrayList<DriverInfo> getDrivers() {
        return drivers;
    }

}
