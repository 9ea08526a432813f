/*
 * Holds one city entry. parse overwrites all six fields from a JSON object, and the setters let
 * the same fields be filled without JSON. String fields read with optString are empty rather than
 * null when a key is missing.
 */
package com.melnodex.passenger.bussiness.order.database;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * One city with an airport, as listed by the city index (getAllCities) and kept in the
 * ycar_flight_city table: index group letter, search tags, hot flag, district and area id.
 */
public class FlightCityBean extends BaseObject {

    private String cityName;

    private String groupName;

    private String tags;

    private boolean hot;

    private String district;

    private String area;

    @Override
    protected void parse(JSONObject o) {
        super.parse(o);
        cityName = o.optString("name");
        groupName = o.optString("group");
        tags = o.optString("tags");
        // Only an is_hot of exactly 1 marks the city hot; a missing or other value leaves it not
        // hot.
        hot = o.optInt("is_hot") == 1;
        district = o.optString("district");
        area = o.optString("area");
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
