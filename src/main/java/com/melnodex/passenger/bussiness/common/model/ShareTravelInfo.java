/*
 * Reads the share link, text, title and picture URL from a JSON object after the base parse, using
 * empty strings rather than null for any missing key.
 */
package com.melnodex.passenger.bussiness.common.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class ShareTravelInfo extends BaseObject {
    public String url;
    public String content;
    public String title;
    public String imageUrl;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        url = json.optString("share_url", "");
        content = json.optString("share_content", "");
        title = json.optString("share_title", "");
        imageUrl = json.optString("share_picture", "");

    }
}
