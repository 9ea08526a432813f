package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * Reply of the flight-insurance booking history calls; keeps the reply's data object.
 */
public class InsuranceHistoryInfo extends BaseObject {

    private JSONObject data;

    @Override
    protected void parse(JSONObject jObject) {
        super.parse(jObject);
        data = jObject.optJSONObject("data");
    }

    public JSONObject getData() {
        return data;
    }
}
