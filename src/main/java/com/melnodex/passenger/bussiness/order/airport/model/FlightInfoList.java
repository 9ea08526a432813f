/*
 * Builds a list of FlightInfo from data.flight_info by handing JsonListParser the array together
 * with a blank FlightInfo instance.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.lib.utils.JsonListParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightInfoList extends BaseObject {

    public ArrayList<FlightInfo> flightList;

    @Override
    protected void parse(JSONObject jObject) {
        super.parse(jObject);
        if (jObject.has("data")) {
            // Starts null so that a data object without flight_info, or with a non-array value
            // there, leaves flightList unchanged.
            JSONArray listArr = null;
            JSONObject data = jObject.optJSONObject("data");
            if (data != null) {
                if (data.has("flight_info")) {
                    listArr = data.optJSONArray("flight_info");
                }

                if (listArr != null) {
                    FlightInfo mt = new FlightInfo();
                    JsonListParser<FlightInfo> parser = new JsonListParser<FlightInfo>();
                    flightList = parser.parseObjectList(listArr, mt);
                }
            }
        }
    }

    /**
     * Returns null unless parse found the array or the setter was used.
     */
    public ArrayList<FlightInfo> getFlightList() {
        return flightList;
    }

    public void setFlightList(ArrayList<FlightInfo> list) {
        this.flightList = list;
    }
}
