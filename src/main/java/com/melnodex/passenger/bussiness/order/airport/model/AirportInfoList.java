/*
 * Turns the data.airport array of a response into a list of AirportInfo by handing JsonListParser
 * the array together with a fresh AirportInfo instance.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.lib.utils.JsonListParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirportInfoList extends BaseObject {

    public ArrayList<AirportInfo> list;

    @Override
    protected void parse(JSONObject jObject) {
        super.parse(jObject);
        // Each level is checked before descending; if data or data.airport is missing or not of
        // the expected type, list keeps its previous value, which is null on a fresh instance.
        if (jObject.has("data")) {
            JSONObject data = jObject.optJSONObject("data");
            if (data != null && data.has("airport")) {
                JSONArray listArr = data.optJSONArray("airport");
                if (listArr != null) {
                    AirportInfo mt = new AirportInfo();
                    JsonListParser<AirportInfo> parser = new JsonListParser<AirportInfo>();
                    list = parser.parseObjectList(listArr, mt);
                }
            }
        }
    }

    /**
     * May return null, so callers must check before iterating.
     */
    public ArrayList<AirportInfo> getList() {
        return list;
    }
}
