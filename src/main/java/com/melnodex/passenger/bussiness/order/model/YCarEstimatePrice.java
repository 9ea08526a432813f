/*
 * Response model for a price estimate. The parse override reads trip-level fields and an array of
 * estimates, one per car level, from JSON. Missing keys take the org.json defaults, 0 for numbers
 * and an empty string for text.
 */
package com.melnodex.passenger.bussiness.order.model;

import com.didi.sdk.push.http.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YCarEstimatePrice extends BaseObject
{
    public long appTime;                    // 估价时间
    public String distance;                 // 距离
    public String timeCost;                 // 耗时
    public String bubbleID;                 // 气泡id
    public List<EstimateItem> estimateData;

    @Override
    protected void parse(JSONObject json)
    {
        super.parse(json);
        // A null object leaves every field at its Java default, including a null estimateData.
        if(null != json)
        {
            // This key is camelCase, while the other keys are snake_case.
            appTime = json.optLong("appTime");
            distance = json.optString("distance");
            timeCost = json.optString("time_cost");
            bubbleID = json.optString("bubble_id");

            JSONArray estimateArray = json.optJSONArray("estimate_data");
            // estimateData stays null when the array is missing or empty, so callers such as
            // findEstimateItem must handle null.
            if(null != estimateArray && estimateArray.length() > 0)
            {
                estimateData = new ArrayList<EstimateItem>();
                for(int i = 0 ; i < estimateArray.length(); i++)
                {
                    JSONObject estimate_data = estimateArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if(estimate_data != null)
                    {
                        EstimateItem data = new EstimateItem();
                        data.carLevel = estimate_data.optInt("car_level");
                        // Both the numeric and the display fee are kept as strings, exactly as
                        // received.
                        data.estimateFeeNum = estimate_data.optString("estimateFee_num");
                        data.estimateFee = estimate_data.optString("estimateFee");
                        estimateData.add(data);
                    }
                }
            }
        }
    }

    @Override
    public String toString()
    {
        // estimateData prints through List's toString; EstimateItem has no toString, so each item
        // shows as its default object identity.
        return "YCarEstimatePrice{" +
                "appTime=" + appTime +
                ", distance='" + distance + '\'' +
                ", timeCost='" + timeCost + '\'' +
                ", bubbleID='" + bubbleID + '\'' +
                ", estimateData=" + estimateData +
                "} " + super.toString();
    }

    public static class EstimateItem
    {
        public int carLevel;
        public String estimateFeeNum;
        public String estimateFee;
    }
}
