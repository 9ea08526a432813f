/*
 * Holds a price amount and its wording, read from the keys "amount" and "words". Missing keys
 * become empty strings, and a null object leaves both fields null.
 */
package com.melnodex.passenger.bussiness.order.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class YCarEstimateRule extends BaseObject {
    public String realPrice;
    public String realPriceWords;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        if (null != json) {
            realPrice = json.optString("amount");
            realPriceWords = json.optString("words");
        }
    }
}
