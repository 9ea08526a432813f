/*
 * Parses the data object of a car level response into area and city strings, one AirportInfo and a
 * list of CarAirportLevel entries. Each piece is filled independently, so a response may carry
 * city text without an airport or any levels. The setters let callers replace any piece after
 * parsing.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirportSupportCarLevel extends BaseObject {

    private List<CarAirportLevel> carLevelList;
    private AirportInfo airportInfo;
    private String area;
    private String city;

    @Override
    protected void parse(JSONObject jObject) {
        super.parse(jObject);

        if (jObject.has("data")) {
            JSONObject jData = jObject.optJSONObject("data");
            if (jData != null) {
                // Read whenever data is an object; optString gives an empty string for a missing
                // key.
                this.area = jData.optString("area");
                this.city = jData.optString("city");
                if (jData.has("airport")) {
                    JSONObject jAirport = jData.optJSONObject("airport");
                    if (jAirport != null) {
                        // Created only if airport is a JSON object; otherwise airportInfo keeps
                        // its previous value, which is null on a fresh instance.
                        airportInfo = new AirportInfo();
                        airportInfo.parse(jAirport);
                    }
                }

                JSONArray carLevelArray = jData.optJSONArray("car_level");

                // A missing car_level key leaves carLevelList null, while an empty array gives an
                // empty list.
                if (carLevelArray != null) {
                    carLevelList = new ArrayList<CarAirportLevel>();

                    int len = carLevelArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jCarLevel = carLevelArray.optJSONObject(i);
                        // Entries that are not objects are skipped, so for [object, 5, object] the
                        // list holds 2 levels.
                        if (jCarLevel != null) {
                            CarAirportLevel carLevel = new CarAirportLevel();
                            carLevel.parse(jCarLevel);
                            carLevelList.add(carLevel);
                        }
                    }
                }

            }
        }
    }

    public List<CarAirportLevel> getCarLevelList() {
        return carLevelList;
    }

    public void setCarLevelList(List<CarAirportLevel> carLevelList) {
        this.carLevelList = carLevelList;
    }

    public AirportInfo getAirportInfo() {
        return airportInfo;
    }

    public void setAirportInfo(AirportInfo airportInfo) {
        this.airportInfo = airportInfo;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
