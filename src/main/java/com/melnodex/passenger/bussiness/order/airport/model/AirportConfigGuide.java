/*
 * Reads the guide settings found under from_airport.guide; each of the three flags is true only
 * for the value 1, and missing strings come back empty from optString.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class AirportConfigGuide extends BaseObject {

    public String title;
    public String questionUrl;
    public String tipInfo;
    public boolean isEnable;
    public boolean isShow;
    public boolean defaultSelected;
    public String serviceTime; //服务时间
    @Override
    public void parse(JSONObject jObject) {
        super.parse(jObject);

        // Showing and enabling are read from separate keys, so the guide can be shown while
        // disabled.
        isShow = jObject.optInt("is_show") == 1;
        isEnable = jObject.optInt("is_guide") == 1;

        title = jObject.optString("title");
        questionUrl = jObject.optString("info_url");
        tipInfo = jObject.optString("tips");
        defaultSelected = jObject.optInt("selected") == 1;
        serviceTime = jObject.optString("service_time");
    }
}
