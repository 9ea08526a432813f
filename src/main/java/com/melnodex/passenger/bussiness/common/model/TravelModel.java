/*
 * Splits a server list of orders into an in-progress list and a finished list by each entry's
 * order_status, and keeps the separate total count the response reports. parse fills the lists,
 * and the getters return the stored list instances themselves, so callers see and can alter the
 * held entries.
 */
package com.melnodex.passenger.bussiness.common.model;

import com.didi.sdk.push.http.BaseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelModel extends BaseObject{
    /**
     * Both lists start empty and parse appends without clearing, so parsing a second response adds
     * to the entries already held.
     */
    private List<ParseData> mTraveling = new ArrayList<>();
    private List<ParseData> mFinished = new ArrayList<>();
    private int mOrderCount ;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        try {
            // getJSONArray throws when "orders" is missing or not an array; the catch below then
            // leaves both lists and mOrderCount unchanged, because the count is read after this
            // line.
            JSONArray orders = json.getJSONArray("orders");
            int length = orders.length();
            mOrderCount = json.optInt("ordernum");
            for (int i = 0; i < length; i++) {
                ParseData data = new ParseData();
                JSONObject singleObject = orders.getJSONObject(i);
                data.mClassType = singleObject.optInt("order_status");
                data.mTravelId = singleObject.optString("orderId");
                data.mStartAdr = singleObject.optString("fromAddress");
                data.mEndAdr = singleObject.optString("toAddress");
                data.mProductType = singleObject.optInt("product_type");
                data.mCarPool = singleObject.optInt("car_pool");
                data.mTravelTime = singleObject.optString("setuptime");
                // optString yields an empty string when "hisstatus" is absent, so the entry is
                // still kept.
                data.mTravelStatus = singleObject.optString("hisstatus");
                data.mChannel = singleObject.optString("channel");
                data.mTravelType = singleObject.optString("require_level_txt");
                // Status 1, 4 or 5 goes to the in-progress list and 2 or 3 to the finished list;
                // any other status, including 0 for a missing key, is dropped from both, while the
                // reported count is unaffected.
                if (data.mClassType == 1 || data.mClassType == 4 || data.mClassType == 5) {
                    mTraveling.add(data);
                } else if(data.mClassType == 2 || data.mClassType == 3) {
                    mFinished.add(data);
                }
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop here; entries parsed before it stay in the lists.
            e.printStackTrace();
        }
    }

    public List<ParseData> getTraveling() {
        return mTraveling;
    }

    public List<ParseData> getFinished() {
        return mFinished;
    }

    public int getCount(){
        return mOrderCount;
    }

    public class ParseData implements Serializable{
        public int mClassType;
        public String mTravelId;
        public String mStartAdr;
        public String mEndAdr;
        public int mProductType;
        public int mCarPool;
        public String mTravelTime;
        public String mTravelType;
        public String mTravelStatus;
        public String mChannel;

        @Override
        public String toString() {
            return "ParseData{" +
                    "mClassType=" + mClassType +
                    ", mTravelId=" + mTravelId +
                    ", mStartAdr='" + mStartAdr + '\'' +
                    ", mEndAdr='" + mEndAdr + '\'' +
                    ", mProductType=" + mProductType +
                    ", mCarPool=" + mCarPool +
                    ", mTravelTime='" + mTravelTime + '\'' +
                    ", mTravelType='" + mTravelType + '\'' +
                    ", mTravelStatus='" + mTravelStatus + '\'' +
                    ", mChannel='" + mChannel + '\'' +
                    '}';
        }
    }
}
