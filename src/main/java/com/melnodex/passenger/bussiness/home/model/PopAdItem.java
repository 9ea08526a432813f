/*
 * Holds a pop-up ad entry whose four fields come from a nested "data" object in the reply, not
 * from the top level as in the banner item.
 */
package com.melnodex.passenger.bussiness.home.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class PopAdItem extends BaseObject{

    public String image;
    public String link;

    public String activity_id;

    public String is_ad;

    @Override
    public String toString() {
        return "image: " + image + " link:" + link + " activity_id:" + activity_id + " is_ad:" + is_ad;
    }

    @Override
    protected void parse(JSONObject jsonBizContent) {
        super.parse(jsonBizContent);

        JSONObject dataObj = jsonBizContent.optJSONObject("data");
        // Without a "data" object all four fields stay null rather than empty, so callers must
        // check for null.
        if (dataObj != null) {
            image = dataObj.optString("image", "");
            link = dataObj.optString("link", "");
            activity_id = dataObj.optString("activity_id", "");
            is_ad = dataObj.optString("is_ad", "");
        }
    }
}
