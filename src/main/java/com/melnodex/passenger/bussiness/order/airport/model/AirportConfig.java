/*
 * Holds airport order settings read from one response object: the CIP and insurance parts read
 * their keys from the top level, while the guide part is read from the nested from_airport.guide
 * object. Each part is created up front, so a missing section leaves its defaults in place rather
 * than null.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class AirportConfig extends BaseObject {

    /**
     * Set when the object is constructed, not when parse runs.
     */
    public long timeStamp = System.currentTimeMillis();
    public AirportConfigGuide guideConfig = new AirportConfigGuide();
    public AirportConfigCIP cipConfig = new AirportConfigCIP();
    public AirportConfigInsure insureConfig = new AirportConfigInsure();
    /**
     * Neither airport id is set by parse; they keep whatever a caller assigns.
     */
    public String configSendAirportId;
    public String configArrivalAirportId;

    @Override
    protected void parse(JSONObject jObject) {
        super.parse(jObject);
        cipConfig.parse(jObject);
        insureConfig.parse(jObject);

        JSONObject jaInfo = jObject.optJSONObject("from_airport");
        if (jaInfo != null) {
            JSONObject jguide = jaInfo.optJSONObject("guide");
            if (jguide != null) {
                guideConfig.parse(jguide);
            }
        }
    }
}
