/*
 * Turns the "airports" array of a JSON body into AirportInfo entries, one per array element, in
 * array order. The entries are appended to the public airportList.
 */
package com.melnodex.passenger.data.parsers;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirportListParser extends BaseParser {
    
    private static final long serialVersionUID = 2L;
    /**
     * Never cleared by parseData, so a second call adds its airports after the ones already there.
     */
    public ArrayList<AirportInfo> airportList = new ArrayList<AirportInfo>();

    public String version = "0";

    @Override
    public void parseData(JSONObject data) throws JSONException {
        // Throws JSONException when the key is absent, before anything is added to the list.
        JSONArray jArray = data.getJSONArray("airports");
        int length = jArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject info = (JSONObject) jArray.get(i);
            AirportInfo city = new AirportInfo();
            city.aid = info.optInt("aid");
            city.cityId = info.optInt("cityId");
            city.name = info.optString("name");
            // optDouble gives NaN for a missing coordinate, and optInt and optString give 0 and
            // "".
            city.lat = info.optDouble("lat");
            city.lng = info.optDouble("lng");
            city.airportCode = info.optString("airportCode");
            airportList.add(city);
        }
    }

    public static class AirportInfo implements Serializable {

        private static final long serialVersionUID = -6274099559341316219L;
        public int aid;
        public int cityId;
        public String name;
        public double lat;
        public double lng;
        public String airportCode;
    }
}
