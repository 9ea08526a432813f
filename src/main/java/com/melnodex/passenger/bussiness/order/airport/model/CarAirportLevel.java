/*
 * Holds one car level offered for an airport trip, read from a single element of the car_level
 * array. Numbers missing from the JSON become 0 and missing strings become empty, so after parse
 * the string fields are not null unless a setter puts null there.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class CarAirportLevel extends BaseObject {

    private int levelId;
    private String levelName;
    private String levelDesc;
    private String iconSelectedUrl;
    private String iconNormalUrl;
    /**
     * Kept as the raw text sent by the server, not parsed to a number.
     */
    private String passengerNum;
    /**
     * 起步价
     */
    private int basePrice;

    @Override
    protected void parse(JSONObject jObject) {
        super.parse(jObject);

        this.levelId = jObject.optInt("level_id");
        this.levelName = jObject.optString("level_name");
        this.levelDesc = jObject.optString("level_desc");
        this.passengerNum = jObject.optString("passenger_num");
        // The selected icon comes from positive_icon and the normal icon from negtive_icon, with
        // the key spelling as sent.
        this.iconSelectedUrl = jObject.optString("positive_icon");
        this.iconNormalUrl = jObject.optString("negtive_icon");
        // Read as an int, so a fractional value is truncated by optInt; for example 12.9 becomes
        // 12.
        this.basePrice = jObject.optInt("start_price");
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public String getPassengerNum() {
        return passengerNum;
    }

    public void setPassengerNum(String passengerNum) {
        this.passengerNum = passengerNum;
    }

    public String getIconSelectedUrl() {
        return iconSelectedUrl;
    }

    public void setIconSelectedUrl(String iconSelectedUrl) {
        this.iconSelectedUrl = iconSelectedUrl;
    }

    public String getIconNormalUrl() {
        return iconNormalUrl;
    }

    public void setIconNormalUrl(String iconNormalUrl) {
        this.iconNormalUrl = iconNormalUrl;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(int basePrice) {
        this.basePrice = basePrice;
    }
}
