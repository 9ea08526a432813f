package com.melnodex.passenger.bussiness.common.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * The answer to a trip cancel: how it was cancelled and how any fee is paid.
 */
public class CarCancelTrip extends BaseObject {

    public int cancelType;
    public int payType;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        cancelType = json.optInt("cancel_type", 0);
        payType = json.optInt("pay_type", 0);
    }
}
