/*
 * Holds one banner entry read from the top level of a JSON object: image, link and activity_id,
 * each set to an empty string when its key is absent.
 */
package com.melnodex.passenger.bussiness.home.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class BannerItem extends BaseObject{

    public String image;
    public String link;

    public String activity_id;

    @Override
    public String toString() {
        return "image: " + image + " link:" + link + " activity_id:" + activity_id;
    }

    @Override
    protected void parse(JSONObject jsonBizContent) {
        // Let the base class read its own part of the object before these three fields are filled.
        super.parse(jsonBizContent);

        image = jsonBizContent.optString("image", "");
        link = jsonBizContent.optString("link", "");
        activity_id = jsonBizContent.optString("activity_id", "");
    }

}
