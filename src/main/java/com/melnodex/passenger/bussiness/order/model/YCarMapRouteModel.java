/*
 * Holds route distance text and extra info text, read from "distance_info" and "more_info" in
 * parse. Missing keys give empty strings, and a null object leaves both fields null.
 */
package com.melnodex.passenger.bussiness.order.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class YCarMapRouteModel extends BaseObject {
    public String mDistanceInfo;
    public String mMoreInfo;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        if (jsonObject != null) {
            mDistanceInfo = jsonObject.optString("distance_info");
            mMoreInfo = jsonObject.optString("more_info");
        }
    }
}
