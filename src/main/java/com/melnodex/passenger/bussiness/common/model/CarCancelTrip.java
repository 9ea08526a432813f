package com.melnodex.passenger.bussiness.common.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * Reply of passenger/pCancelTrip: how the trip was cancelled (cancel_type, 0 = free) and whether a
 * cancel fee is to be paid (pay_type, 2 = nothing to pay).
 */
public class CarCancelTrip extends BaseObject {

    public int cancelType;

    public int payType;

    @Override
    protected void parse(JSONObject json) {
        super.parse(json);
        cancelType = json.optInt("cancel_type");
        payType = json.optInt("pay_type");
    }
}
