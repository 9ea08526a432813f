/*
 * Reads CIP flags and texts from a flat JSON object; a flag is true only when its key holds the
 * integer 1, so a missing key gives false.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class AirportConfigCIP extends BaseObject {

    public boolean cipOpen;
    public String cipTips;
    public String cipInfoUrl;
    private boolean cipAirportEnable;
    private boolean cipEnable;

    @Override
    public void parse(JSONObject jObject) {
        super.parse(jObject);

        cipOpen = (jObject.optInt("cip_open") == 1);

        cipAirportEnable = (jObject.optInt("cip_airport_avail") == 1);
        
        cipEnable = (jObject.optInt("cip_selected") == 1);
        
        cipTips = jObject.optString("cip_tips", "");
        cipInfoUrl = jObject.optString("cip_info_url", "");
    }

    /**
     * Needs both cip_selected and cip_airport_avail to be 1; for example avail 1 and selected 0
     * gives false. cipOpen plays no part here.
     */
    public boolean isCipAvailable() {
        return cipEnable && cipAirportEnable;
    }
}
