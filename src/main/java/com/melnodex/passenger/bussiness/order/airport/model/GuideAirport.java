/*
 * Reads the whole data object of a response as one AirportInfo; if data is missing or not an
 * object, airportInfo stays null on a fresh instance.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class GuideAirport extends BaseObject {

    private AirportInfo airportInfo;

    @Override
    protected void parse(JSONObject jObject) {
        super.parse(jObject);

        if (jObject.has("data")) {
            JSONObject data = jObject.optJSONObject("data");
            if (data != null) {
                airportInfo = new AirportInfo();
                airportInfo.parse(data);
            }
        }
    }

    public AirportInfo getAirportInfo() {
        return airportInfo;
    }

    public void setAirportInfo(AirportInfo airportInfo) {
        this.airportInfo = airportInfo;
    }

}
