/*
 * Reads an airport order's flight details from a reply, taking the fields from a data object when
 * there is one and from the top level otherwise. The getters read them back. The boarding tip
 * comes as two texts and two links, and hasOnboardTip checks only the first text.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import android.text.TextUtils;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

/**
 * The flight card of an airport order (getOrderFlight): flight number, whether the flight was
 * cancelled, the trip's two ends and the boarding tip shown before/after the driver arrives.
 */
public class FlightOrderInfo extends BaseObject {

    private String flightNumber;

    private boolean cancelable;

    private String startAddress;

    private String endAddress;

    private String onboard_tip_text_before;

    private String onboard_tip_text_after;

    private String onboard_tip_url_before;

    private String onboard_tip_url_after;

    @Override
    protected void parse(JSONObject jObject) {
        super.parse(jObject);
        JSONObject data = jObject.optJSONObject("data");
        // With no data object the reply itself is read, so wrapped and flat replies parse the same
        // way.
        if (data == null) {
            data = jObject;
        }
        // Missing keys become empty strings, so after parse these getters return empty rather than
        // null.
        flightNumber = data.optString("flight_no");
        // Only exactly 1 counts; a missing or non-numeric is_cancel gives false.
        cancelable = data.optInt("is_cancel") == 1;
        startAddress = data.optString("start_address");
        endAddress = data.optString("end_address");
        onboard_tip_text_before = data.optString("onboard_tip_text_before");
        onboard_tip_text_after = data.optString("onboard_tip_text_after");
        onboard_tip_url_before = data.optString("onboard_tip_url_before");
        onboard_tip_url_after = data.optString("onboard_tip_url_after");
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public boolean hasOnboardTip() {
        // Decided by the before text alone, so a tip with only the after text reports false.
        return !TextUtils.isEmpty(onboard_tip_text_before);
    }

    public String getOnboard_tip_text_before() {
        return onboard_tip_text_before;
    }

    public String getOnboard_tip_text_after() {
        return onboard_tip_text_after;
    }

    public String getOnboard_tip_url_before() {
        return onboard_tip_url_before;
    }

    public String getOnboard_tip_url_after() {
        return onboard_tip_url_after;
    }
}
