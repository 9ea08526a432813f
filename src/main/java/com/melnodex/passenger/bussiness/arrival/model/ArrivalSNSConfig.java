/*
 * Fills the activity settings from a response's "data" object and does not call the base parse. If
 * json or "data" is null, every field keeps its default of 0 or null.
 */
package com.melnodex.passenger.bussiness.arrival.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * SNS 活动配置数据：活动 id、是否广告、图片和跳转链接。
 */
public class ArrivalSNSConfig extends BaseObject {
    public int activity_id;
    public int is_ad;
    public String imgUrl;
    public String redirectUrl;

    @Override
    public void parse(JSONObject json) {
        if(json != null) {
            JSONObject data = json.optJSONObject("data");
            if(data != null){
                activity_id = data.optInt("activity_id");
                is_ad = data.optInt("is_ad");
                // The JSON keys differ from the field names: "image" fills imgUrl and "link" fills
                // redirectUrl. A missing string gives "", and a missing int gives 0.
                imgUrl = data.optString("image");
                redirectUrl = data.optString("link");
            }
        }
    }
}
