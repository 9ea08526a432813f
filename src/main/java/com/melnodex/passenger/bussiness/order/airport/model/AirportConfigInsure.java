/*
 * Reads insurance settings from the same top-level object as the CIP settings; each string falls
 * back to an empty string, and the open flag is true only for 1.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class AirportConfigInsure extends BaseObject {

    
    public boolean insureToAirportOpen;
    public String insureInfo;
    public String insureInfoUrl;
    public String insureToAirportBefore;
    public String insureToAirportAfter;
    public long beforeFlightLimit;
    public String beforeFlightLimitTips;
    
    @Override
    public void parse(JSONObject jObject) {
        super.parse(jObject);
        
        insureToAirportOpen = (jObject.optInt("insure_to_airport_open") == 1);
        insureInfo = jObject.optString("insure_info", "");
        insureInfoUrl = jObject.optString("insure_info_url", "");
        insureToAirportBefore = jObject.optString("insure_to_airport_before_tips", "");
        insureToAirportAfter = jObject.optString("insure_to_airport_after_tips", "");
        // Stored as sent, with no unit conversion; a missing or non-numeric value gives 0.
        beforeFlightLimit = jObject.optLong("before_flight_start_limit", 0);
        beforeFlightLimitTips = jObject.optString("before_flight_start_limit_tips", "");

    }
}
