/*
 * Holds the claims tip text and claims link for departure flight insurance, each falling back to
 * an empty string when absent.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class FlightDepartureInsurance extends BaseObject {

    public String claimsTips;     //理赔提示
    public String claimsUrl;    //理赔链接

    @Override
    protected void parse(JSONObject jObject) {
        super.parse(jObject);
        claimsTips = jObject.optString("claims_tips", "");
        claimsUrl = jObject.optString("claims_url", "");
    }
}
