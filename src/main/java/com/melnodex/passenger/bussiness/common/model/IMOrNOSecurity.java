package com.melnodex.passenger.bussiness.common.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * The trip's secrets for in-app chat (IM) and for the number-protection call; a missing key
 * leaves the field null.
 */
public class IMOrNOSecurity extends BaseObject {

    public String imSecret;
    public String numberProtectSecret;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        imSecret = json.optString("im_secret", null);
        numberProtectSecret = json.optString("number_protect_secret", null);
    }
}
