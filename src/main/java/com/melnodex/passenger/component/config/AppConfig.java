/*
 * Parses the app configuration JSON into public fields: comment prompts with good and bad option
 * lists, a car level list, order and preorder validity intervals and countdowns, and two
 * cancel-trip URLs. The whole input is kept in sourceData so AppConfigManager can store it and
 * re-parse it later. The nested CommentType and CarType objects each parse their own sub-object.
 */
package com.melnodex.passenger.component.config;

import com.didi.sdk.push.http.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig extends BaseObject {

    public String sourceData = "";
    public CommentType commentType;
    public List<CarType> carTypeList;
    public int validIntervalPreorder;
    public int validIntervalOrder;
    public int countdownOrder;
    public int countdownPreorder;
    public String cancelTripUrl;
    public String cancelTripReasonUrl;

    @Override
    protected void parse(JSONObject data) {
        super.parse(data);
        // Kept as the raw text that AppConfigManager writes to storage.
        sourceData = data.toString();
        JSONObject jsonObject = data.optJSONObject("commentType");
        if (jsonObject != null) {
            commentType = new CommentType();
            commentType.parse(jsonObject);
        }
        // carTypeList stays null when there is no ycar_car_level array, and becomes a possibly
        // empty list when there is one.
        JSONArray carTypes = data.optJSONArray("ycar_car_level");
        if (carTypes != null) {
            carTypeList = new ArrayList<>();
            for (int i = 0; i < carTypes.length(); i++) {
                CarType carType = new CarType();
                // A non-object element yields null here; CarType.parse guards its own field reads
                // against null.
                carType.parse(carTypes.optJSONObject(i));
                carTypeList.add(carType);
            }
        }

        // Intervals and countdowns come from optInt, so a missing key leaves 0, which
        // AppConfigManager treats as unset.
        validIntervalPreorder = data.optInt("valid_interval_preorder");
        validIntervalOrder = data.optInt("valid_interval_order");
        countdownOrder = data.optInt("countdown_order");
        countdownPreorder = data.optInt("countdown_preorder");
        cancelTripUrl = data.optString("cancel_trip_url");
        cancelTripReasonUrl = data.optString("passenger_cancel_trip_reason_page");


    }

    @Override
    public String toString() {
        return "AppConfig{" +
                "sourceData='" + sourceData + '\'' +
                ", commentType=" + commentType +
                "} " + super.toString();
    }


    /**
     * selected starts false and parsing never sets it.
     */
    public static class CommentOption{
        public String content;
        public boolean selected=false;
    }

    /**
     * Prompt texts default to empty strings; each element of the good and bad arrays becomes a
     * CommentOption holding that element as a string.
     */
    public static class CommentType extends BaseObject {
        public String commentTips;
        public String finishTips;
        public String goodCmtTips;
        public String badCmtTips;
        public List<CommentOption> good = new ArrayList<>();
        public List<CommentOption> bad = new ArrayList<>();

        @Override
        protected void parse(JSONObject data) {
            super.parse(data);
            commentTips = data.optString("commentTips", "");
            finishTips = data.optString("finishTips", "");
            goodCmtTips = data.optString("goodCmtTips", "");
            badCmtTips = data.optString("badCmtTips", "");
            JSONArray goodsArray = data.optJSONArray("good");
            // A missing array adds nothing; since the lists are created at declaration, a second
            // parse appends to them instead of replacing them.
            for (int i = 0; goodsArray != null && i < goodsArray.length(); i++) {
                String option = goodsArray.optString(i);
                CommentOption t = new CommentOption();
                t.content=option;
                good.add(t);
            }
            JSONArray badsArray = data.optJSONArray("bad");
            for (int i = 0; badsArray != null && i < badsArray.length(); i++) {
                String option = badsArray.optString(i);
                CommentOption t = new CommentOption();
                t.content=option;
                bad.add(t);
            }
        }
    }

    public static class CarType extends BaseObject {
        public int carLevel;
        public String carName;
        public int carType;

        @Override
        protected void parse(JSONObject data) {
            super.parse(data);
            if (data != null) {
                carLevel = data.optInt("level_id");
                carName = data.optString("level_name");
                carType = data.optInt("level_type");
            }

        }
    }
}
