/*
 * Turns a city-list JSON response into a list of cities: the outer parse keeps the raw JSON text
 * and walks the "cities" array, passing each object to the nested city type's parse, which reads
 * names, id and coordinates.
 */
package com.melnodex.passenger.component.config;

import com.didi.sdk.push.http.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市列表拉取数据
 */
public class YCarCityConfig extends BaseObject {

    public long lastQuestTime;

    /**
     * Holds the whole response as JSON text.
     */
    public String dataSources;

    /**
     * Starts empty; parse appends, so parsing twice duplicates entries.
     */
    public List<YCarCity> cityList = new ArrayList<>();

    @Override
    protected void parse(JSONObject jsonObj) {
        super.parse(jsonObj);
        if (jsonObj != null) {
            dataSources = jsonObj.toString();
            JSONArray list = jsonObj.optJSONArray("cities");
            // A missing or non-array "cities" leaves the list empty.
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.optJSONObject(i);
                    // Array items that are not JSON objects are skipped.
                    if (object != null) {
                        YCarCity city = new YCarCity();
                        city.parse(object);
                        cityList.add(city);
                    }
                }
            }
        }
    }

    public static class YCarCity extends BaseObject {

        public String cityName;

        public String cityEnName;

        public String lat;

        public String lng;

        public int cityID;

        @Override
        protected void parse(JSONObject object) {
            super.parse(object);
            if (object != null) {
                cityName = object.optString("name");
                cityEnName = object.optString("enName");
                // A missing "cityId" yields 0.
                cityID = object.optInt("cityId");
                // Coordinates are kept as text.
                lat = object.optString("lat");
                lng = object.optString("lng");
            }
        }
    }
}
