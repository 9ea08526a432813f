/*
 * Holds one airport record read from a JSON object. parse copies each field with optString, so a
 * missing key gives an empty string rather than null, and the getters only read values back.
 * Coordinates stay as the strings received.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * One airport (or one terminal of it): id, names, city, IATA code and position. Parsed from an
 * airport object of the airport/flight replies; FlightStationInfo adds the flight times.
 */
public class AirportInfo extends BaseObject {

    private String airportId;

    private String airportName;

    private String area;

    private String cityName;

    private String code;

    private String terminal;

    private String lat;

    private String lng;

    private String address;

    /**
     * True when is_support is missing, is 1 or is not a number; any other number makes it false.
     */
    private boolean supported;

    @Override
    public void parse(JSONObject o) {
        super.parse(o);
        airportId = o.optString("airport_id");
        airportName = o.optString("name");
        area = o.optString("area");
        cityName = o.optString("city");
        code = o.optString("code");
        terminal = o.optString("terminal");
        lat = o.optString("lat");
        lng = o.optString("lng");
        address = o.optString("address");
        supported = o.optInt("is_support", 1) == 1;
    }

    public String getAirportId() {
        return airportId;
    }

    public String getAirportName() {
        return airportName;
    }

    public String getArea() {
        return area;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSupported() {
        return supported;
    }
}
