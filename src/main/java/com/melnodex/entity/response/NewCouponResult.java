/*
 * Reads the new-coupon reply: result and order id as text, null when absent or JSON null, and four
 * counters as ints. optInt turns an absent or non-numeric value into 0, so a count of 0 may also
 * mean the key was missing.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the new-coupon count call (2057).
 */
public class NewCouponResult {
	private String result;
	private String orderId;
	private int couponCount;
	private int customerMedal;
	private int env;
	private int mode;

	public NewCouponResult(JSONObject json) {
		result = json.isNull("result") ? null : json.optString("result");
		orderId = json.isNull("orderid") ? null : json.optString("orderid");
		couponCount = json.optInt("couponcount");
		customerMedal = json.optInt("medal");
		env = json.optInt("env");
		mode = json.optInt("mode");
	}

	public final String getResult() {
		return result;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final int getCouponCount() {
		return couponCount;
	}

	public final int getCustomerMedal() {
		return customerMedal;
	}

	public final int getEnv() {
		return env;
	}

	public final int getMode() {
		return mode;
	}
}
