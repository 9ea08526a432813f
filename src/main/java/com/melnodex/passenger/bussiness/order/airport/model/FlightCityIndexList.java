/*
 * Parses the flight city index and reads its entries only when the response version differs from
 * the one saved in AppPreferences. When the versions match, list stays null and only version is
 * set.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.bussiness.order.database.FlightCityBean;
import com.melnodex.passenger.lib.utils.AppPreferences;
import com.melnodex.passenger.lib.utils.JsonListParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 航班城市索引表
 */
public class FlightCityIndexList extends BaseObject {

    public int version;
    public ArrayList<FlightCityBean> list;

    @Override
    protected void parse(JSONObject jObject) {
        super.parse(jObject);

        version = jObject.optInt("version");

        // For example, saved 3 with response 4 fills list, while both at 3 leaves list null. A
        // missing version reads as 0.
        if(version != AppPreferences.getInstance().getCityListVersion()) {
            if (jObject.has("data")) {
                JSONArray array = jObject.optJSONArray("data");
                if (array != null) {
                    FlightCityBean mt = new FlightCityBean();
                    JsonListParser<FlightCityBean> listParser = new JsonListParser<FlightCityBean>();
                    list = listParser.parseObjectList(array, mt);
                }
            }
        }
    }

    /**
     * 城市列表版本号是否过期
     *
     * @return true，需要更新列表
     */
    public boolean isVersionOutdated() {

        // Reads the saved version again instead of reusing the comparison made in parse, so saving
        // a new version between the two calls changes the answer.
        if (version == AppPreferences.getInstance().getCityListVersion()) {
            return false;
        }
        return true;
    }
}
